/*
 * Fills merchant summary rows in a list, where each row map of strings supplies image, name,
 * score, sales, fees, distance and promotion text. getView stores the recycled row's ViewHolder in
 * the holder field, and initView then writes into that holder. The two steps must run in that
 * order, one row at a time. Each row decides whether the free-delivery line is shown and passes
 * its promotion value to AddYouHui.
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

public class MerchantMainListViewAdapter extends BaseAdapter {

	private List<Map<String, String>> arr;
	private Context c;
	/**
	 * Scratch slot set by getView right before initView reads it; it does not carry a meaningful
	 * value between calls.
	 */
	private ViewHolder holder;
	private ImageLoader loader;
	private DecimalFormat formate;
	private AddYouHui addYouHui;

	public MerchantMainListViewAdapter(Context c, List<Map<String, String>> arr) {
		this.c = c;
		this.arr = arr;
		loader = new ImageLoader(c, R.drawable.ic_default);
		// Always two decimals and at least one integer digit, e.g. 0.5 formats as 0.50.
		formate = new DecimalFormat("#####0.00");
		addYouHui = new AddYouHui();
	}

	public void setNotify(List<Map<String, String>> arr) {
		this.arr = arr;
		this.notifyDataSetChanged();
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

		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_merchantmain_lv, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		holder = (ViewHolder) convertView.getTag();
		initView(arr.get(position));
		return convertView;
	}

	private void initView(Map<String, String> map) {
		// The image is made square at 320/1242 of the screen width. Multiplying before dividing
		// keeps integer division from truncating to zero; for example, a 1080 px screen gives
		// 1080*320/1242 = 278 px.
		ViewGroup.LayoutParams params = holder.item_main_lv_img.getLayoutParams();
		params.height = Toolkit.getScreenWidth(c) * 320 / 1242;
		params.width = Toolkit.getScreenWidth(c) * 320 / 1242;
		holder.item_main_lv_img.setLayoutParams(params);

		loader.disPlay(holder.item_main_lv_img, map.get("head_pic"));
		holder.item_main_lv_name.setText(map.get("merchant_name"));// 名称
		// 评价Rb
		holder.item_main_lv_rb.setStarRating(Float.valueOf(map
				.get("merchant_score")));
		holder.item_main_lv_xiaoe.setText("月售" + map.get("sales") + "单");
		holder.item_main_lv_peisongfei.setText("配送费 ￥"
				+ map.get("delivery_price"));
		// Only an exact "0.00" string hides the line, using INVISIBLE so the layout keeps its
		// space. Any other text, even "0", shows a message such as 满￥20.00免配送费. A missing freight
		// key makes equals throw.
		if (map.get("freight").equals("0.00")) {
			holder.item_merchantmain_lv_mian.setVisibility(View.INVISIBLE);
		} else {
			holder.item_merchantmain_lv_mian.setVisibility(View.VISIBLE);
			holder.item_merchantmain_lv_mian.setText("满￥" + map.get("freight")
					+ "免配送费");
		}

		// The raw active value is handed to AddYouHui together with the TextView that displays the
		// promotion.
		addYouHui.setYouhui(holder.item_merchantmain_lv_youhuiyouhui,
				map.get("active"));

		// The distance text is divided by 1000 before formatting, e.g. "1500" shows as 1.50km;
		// null or non-numeric text makes parseDouble throw.
		holder.item_main_lv_juli.setText(formate.format(Double
				.parseDouble(map.get("distance")) / 1000) + "km");

		holder.item_main_lv_mianfei.setText("上楼费 ￥"
				+ map.get("go_upstairs_cost"));
	}


	static public class ViewHolder {
		private ImageView item_main_lv_img;// 头像
		private TextView item_main_lv_name;// 商家名字
		private TextView item_main_lv_juli;// 距离
		private StarBarView item_main_lv_rb;// 评分
		private TextView item_main_lv_xiaoe;// 销量
		private TextView item_main_lv_peisongfei;
		private TextView item_main_lv_mianfei;
		private TextView item_merchantmain_lv_mian;// 满。。。免
		private TextView item_merchantmain_lv_youhuiyouhui;

		public ViewHolder(View convertView) {
			item_main_lv_img = (ImageView) convertView
					.findViewById(R.id.item_merchantmain_lv_img);
			item_main_lv_name = (TextView) convertView
					.findViewById(R.id.item_merchantmain_lv_name);
			item_main_lv_juli = (TextView) convertView
					.findViewById(R.id.item_merchantmain_lv_juli);
			item_main_lv_rb = (StarBarView) convertView
					.findViewById(R.id.item_merchantmain_lv_rb);
			item_main_lv_xiaoe = (TextView) convertView
					.findViewById(R.id.item_merchantmain_lv_xiaoe);
			item_main_lv_peisongfei = (TextView) convertView
					.findViewById(R.id.item_merchantmain_lv_peisongfei);
			item_main_lv_mianfei = (TextView) convertView
					.findViewById(R.id.item_merchantmain_lv_mianfei);
			item_merchantmain_lv_mian = (TextView) convertView
					.findViewById(R.id.item_merchantmain_lv_mian);
			item_merchantmain_lv_youhuiyouhui = (TextView) convertView
					.findViewById(R.id.item_merchantmain_lv_youhuiyouhui);

		}

	}

}
