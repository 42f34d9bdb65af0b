/*
 * Shows one order-summary row for a single merchant, listing each goods map beneath the merchant
 * name. setNotify swaps in a new goods list and name and triggers a redraw. getView then clears
 * the inner LinearLayout and inflates one goods line per map, reading goods_name, num and price.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提交订单签listview
 * @ClassName CommodityCommitOrderListViewAdapter
 */
public class CommodityCommitOrderListViewAdapter extends BaseAdapter {
	private String merchantName;
	private ArrayList<Map<String, String>> goods;
	private Context c;

	public CommodityCommitOrderListViewAdapter(Context c, ArrayList<Map<String, String>> goods, String merchantName) {
		this.c = c;
		this.goods = goods;
		this.merchantName = merchantName;
	}

	/**
	 * Replaces both values and calls notifyDataSetChanged so getView runs again with them.
	 */
	public void setNotify(ArrayList<Map<String,String>> goods,String merchantName){
		this.goods = goods;
		this.merchantName = merchantName;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always one row whatever the goods count; the goods become child views inside that row,
		// not list rows.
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
		holder.item_commitorder_name.setText(merchantName);
		
		// Emptying the container before the loop keeps a rebind from appending a second copy of
		// every goods line. With an empty goods list, only the merchant name remains.
		holder.item_commitorder_ln.removeAllViews();
			for (int i = 0; i < goods.size(); i++) {
			View view = View.inflate(c, R.layout.d_item_neworder_shop, null);
			TextView shop_item_name = (TextView) view.findViewById(R.id.shop_item_name);
			TextView shop_item_number = (TextView) view.findViewById(R.id.shop_item_number);
			TextView shop_item_qian = (TextView) view.findViewById(R.id.shop_item_qian);
			shop_item_name.setText(goods.get(i).get("goods_name"));
			shop_item_number.setText("x"+goods.get(i).get("num"));
			// Logs each price under the tag "main" before it is shown.
			Log.e("main","钱"+goods.get(i).get("price"));
			shop_item_qian.setText("￥"+goods.get(i).get("price"));

			holder.item_commitorder_ln.addView(view);
		}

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
