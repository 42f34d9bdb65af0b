/*
 * Shows merchants, one row per string map, each with a square picture, name, star score, monthly
 * sales and delivery fee. A row also shows a free-delivery threshold, offers text and distance in
 * kilometres. getView puts the row's holder in a shared field and initView binds from it, so the
 * two calls stay paired for one row at a time. DecimalFormat formats the distance, and AddYouHui
 * fills the offers text from the active value.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.utils.AddYouHui;
import com.alsavo.zbpt.widget.StarBarView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class MainListViewAdapter extends BaseAdapter {
	private Context c;
	private List<Map<String, String>> arr;
	/**
	 * Holder of the row currently being bound; initView depends on getView setting it first.
	 */
	private ViewHolder holder;
	private ImageLoader loader;
	//留两位小数点
	private DecimalFormat df;
	private AddYouHui addYouHui;
	
	public MainListViewAdapter(Context c,List<Map<String, String>> arr) {
		this.c = c;
		this.arr = arr;
		loader = new ImageLoader(c);
		// At least one integer digit and exactly two decimals, so 0.5 formats as "0.50".
		df = new DecimalFormat("######0.00");
		addYouHui = new AddYouHui();
	}
	
	public void setNotify(List<Map<String, String>> arr){
		this.arr = arr;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(c, R.layout.item_main_lv, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		holder = (ViewHolder) convertView.getTag();
		initView(arr.get(position));
		return convertView;
	}
	
	
	/**
	 * @Description 将数据设置到界面上
	 * @param map
	 */
	private void initView(Map<String, String> map) {
		ViewGroup.LayoutParams params = holder.item_main_lv_img.getLayoutParams();
		// The picture side is screenWidth*320/1242. On a 1080-pixel-wide screen that is
		// 345600/1242, which truncates to 278.
		params.height = Toolkit.getScreenWidth(c)*320/1242;
		params.width = Toolkit.getScreenWidth(c)*320/1242;
		holder.item_main_lv_img.setLayoutParams(params);
		//网络请求获取图片
		loader.disPlay(holder.item_main_lv_img, map.get("head_pic"));
		holder.item_main_lv_name.setText(map.get("merchant_name"));
		// merchant_score must parse as a float, or Float.valueOf throws.
		holder.item_main_lv_rb.setStarRating(Float.valueOf(map.get("merchant_score")));
		holder.item_main_lv_xiaoe.setText("月售"+map.get("sales")+"单");
		holder.item_main_lv_peisongfei.setText("配送费 ￥"+map.get("delivery_price"));
		// Only the exact string "0.00" hides the threshold text; "0" or "0.0" would still show it.
		// Hiding uses INVISIBLE, so the row keeps its layout space.
		if (map.get("freight").equals("0.00")) {
			holder.item_main_lv_mianfei.setVisibility(View.INVISIBLE);
		} else {
			holder.item_main_lv_mianfei.setVisibility(View.VISIBLE);
			holder.item_main_lv_mianfei.setText("满￥"+map.get("freight")+"免配送费");
		}
		addYouHui.setYouhui(holder.item_main_youhui, map.get("active"));
		// distance is taken as metres: "1534" becomes 1.534, formatted as "1.53km".
		holder.item_main_lv_juli.setText(df.format(Double.parseDouble(map.get("distance"))/1000)+"km");
	}



	public static class ViewHolder{
		/** 图片*/
		private ImageView item_main_lv_img;
		/** 名字*/
		private TextView item_main_lv_name;
		/**离我多少公*/
		private TextView item_main_lv_juli;
		//星星
		private StarBarView item_main_lv_rb;
		//月售多少单
		private TextView item_main_lv_xiaoe;
		//配送费文字
		private TextView item_main_lv_peisongfei;
		//满多少元免配送费
		private TextView item_main_lv_mianfei;
		//显示优惠钱
		private TextView item_main_youhui;
		
		public ViewHolder(View convertView) {
			item_main_lv_img = (ImageView) convertView.findViewById(R.id.item_main_lv_img);
			item_main_lv_name = (TextView) convertView.findViewById(R.id.item_main_lv_name);
			item_main_lv_juli = (TextView) convertView.findViewById(R.id.item_main_lv_juli);
			item_main_lv_rb = (StarBarView) convertView.findViewById(R.id.item_main_lv_rb);
			item_main_lv_xiaoe = (TextView) convertView.findViewById(R.id.item_main_lv_xiaoe);
			item_main_lv_peisongfei = (TextView) convertView.findViewById(R.id.item_main_lv_peisongfei);
			item_main_lv_mianfei = (TextView) convertView.findViewById(R.id.item_main_lv_mianfei);
			item_main_youhui = (TextView) convertView.findViewById(R.id.item_main_youhui);
		}
	}


}
