/*
 * Shows a single order-summary row: a merchant name and one goods line with name, quantity and
 * unit price, all passed as strings to the constructor. getView inflates the outer row once. On
 * every bind it then empties the inner LinearLayout and inflates one fresh goods line into it.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

/**
 * 提交订单签listview
 * @ClassName CommitOrderListViewAdapter
 */
public class CommitOrderListViewAdapter extends BaseAdapter {
	private String name;
	private String goodName;
	private String num;
	private String danjia;
	private Context c;

	public CommitOrderListViewAdapter(Context c, String name, String goodName,String num,String danjia) {
		this.name = name;
		this.num = num;
		this.danjia = danjia;
		this.goodName = goodName;
		this.c = c;
	}

	@Override
	public int getCount() {
		// Always exactly one row, so getItem and getItemId return placeholders.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(c, R.layout.item_commitorder_lv_quanbu, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.item_commitorder_name.setText(name);
		
		// Clearing first stops repeated binds of the recycled row from stacking extra goods lines.
		holder.item_commitorder_ln.removeAllViews();
		View view = View.inflate(c, R.layout.d_item_neworder_shop, null);
		TextView shop_item_name = (TextView) view.findViewById(R.id.shop_item_name);
		TextView shop_item_number = (TextView) view.findViewById(R.id.shop_item_number);
		TextView shop_item_qian = (TextView) view.findViewById(R.id.shop_item_qian);
		shop_item_name.setText(goodName);
		// Quantity and price are shown as given, with prefixes: "2" becomes "x2" and "15.00"
		// becomes "￥15.00".
		shop_item_number.setText("x"+num);
		shop_item_qian.setText("￥"+danjia);
		
		holder.item_commitorder_ln.addView(view);
		return convertView;
	}
	
		private static class ViewHolder{
			private TextView item_commitorder_name;//商家
			private LinearLayout item_commitorder_ln;//商品
			
			public ViewHolder(View convertView) {
				item_commitorder_name = (TextView) convertView.findViewById(R.id.item_commitorder_name);
				item_commitorder_ln = (LinearLayout) convertView.findViewById(R.id.item_commitorder_ln);
			}
		}

}
