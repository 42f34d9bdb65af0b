/*
 * Shows group-buy offers, one row per string map. Each row has a square picture sized from the
 * screen width, the group price split into whole and fractional parts, the retail price, the
 * purchase limit, the group size and a count. setNotify swaps the backing list and redraws.
 * getView reuses a ViewHolder kept in the row's tag and passes it, with the row's map, to
 * initView, which does all the binding.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 拼团的listview
 * @ClassName GroupPurchaseListViewAdapter
 */
public class GroupPurchaseListViewAdapter extends BaseAdapter {
	private Context c;
	private List<Map<String, String>> arr;
	private ImageLoader loader;
	
	public GroupPurchaseListViewAdapter(Context c,List<Map<String, String>> arr) {
		this.c = c;
		this.arr = arr;
		loader = new ImageLoader(c, R.drawable.ic_default);
	}
	public void setNotify(List<Map<String, String>> arr){
		this.arr = arr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Row count follows the current list, which setNotify replaces.
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(c, R.layout.item_grouppurchase_lv, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Logs the list size under the tag "main" on every bind.
		Log.e("main",arr.size()+"");
		initView(holder,arr.get(position));
		return convertView;
	}

	
	private void initView(ViewHolder holder,Map<String, String> map) {
		// The picture side is screenWidth*300/1242, multiplied before dividing so integer division
		// keeps precision. On a 1080-pixel-wide screen that is 324000/1242, which truncates to
		// 260.
		ViewGroup.LayoutParams params = holder.item_grouppurchase_img.getLayoutParams();
		params.height = Toolkit.getScreenWidth(c)*300/1242;
		params.width = Toolkit.getScreenWidth(c)*300/1242;
		holder.item_grouppurchase_img.setLayoutParams(params);
		
		holder.item_grouppurchase_name.setText(map.get("goods_name"));
		loader.disPlay(holder.item_grouppurchase_img, map.get("pic"));
		// min_people is followed by the group suffix, so "3" becomes "3人团".
		holder.item_grouppurchase_jiren.setText(map.get("min_people")+"人团");
		// group_price must be present; a null value makes lastIndexOf throw.
		String yuanjia = map.get("group_price");
		Log.e("main","原价"+yuanjia);
		// Splits the price at the last dot: "29.90" shows "29" here and ".90", dot included, in
		// the next field; a price with no dot, such as "88", shows whole here and nothing there.
		int dian = yuanjia.lastIndexOf(".") < 0 ? yuanjia.length() : yuanjia.lastIndexOf(".");
		holder.item_grouppurchase_price.setText(yuanjia.substring(0, dian));
		holder.item_grouppurchase_lingprice.setText(yuanjia.substring(dian, yuanjia.length()));
		holder.item_grouppurchase_zhenqian.setText("￥"+map.get("retail_price"));
		// quantity_num is wrapped in the purchase-limit text, so "2" becomes "限购2件".
		holder.item_grouppurchase_xiangou.setText("限购"+map.get("quantity_num")+"件");
		holder.item_grouppurchase_state.setText(map.get("count"));
	}


	/**
	 * Looks up every row view once by id, so rebinding a recycled row needs no further
	 * findViewById calls.
	 */
	public static class ViewHolder {
		/** 图片*/
		private ImageView item_grouppurchase_img;
		/** 名字*/
		private TextView item_grouppurchase_name;
		/**限购数量*/
		private TextView item_grouppurchase_xiangou;
		//获取多少价格
		private TextView item_grouppurchase_price;
		//价格小数
		private TextView item_grouppurchase_lingprice;
		//零售价格
		private TextView item_grouppurchase_zhenqian;
		//买几人团
		private TextView item_grouppurchase_jiren;
		//有多少人正在购买
		private TextView item_grouppurchase_state;
		
		public ViewHolder(View convertView) {
			item_grouppurchase_img = (ImageView) convertView.findViewById(R.id.item_grouppurchase_img);
			item_grouppurchase_name = (TextView) convertView.findViewById(R.id.item_grouppurchase_name);
			item_grouppurchase_xiangou = (TextView) convertView.findViewById(R.id.item_grouppurchase_xiangou);
			item_grouppurchase_price = (TextView) convertView.findViewById(R.id.item_grouppurchase_price);
			item_grouppurchase_lingprice = (TextView) convertView.findViewById(R.id.item_grouppurchase_lingprice);
			item_grouppurchase_zhenqian = (TextView) convertView.findViewById(R.id.item_grouppurchase_zhenqian);
			item_grouppurchase_jiren = (TextView) convertView.findViewById(R.id.item_grouppurchase_jiren);
			item_grouppurchase_state = (TextView) convertView.findViewById(R.id.item_grouppurchase_state);
		}
		
	}

}
