/*
 * List adapter for coupon rows: each map supplies type, value, title, spend condition and validity
 * period, and getView fills a recycled row holder from it. The number passed to the constructor
 * picks one of two row layouts, and the type picks the badge background and symbol.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

import java.util.List;
import java.util.Map;

public class ChenFavorableAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> list;
	/**
	 * 1 selects chen_favorable_item and any other value selects chen_favorable_item2; it is
	 * applied only when a row is first inflated, and no setter changes it after construction.
	 */
	private int number = 1;

	public ChenFavorableAdapter(Context c, int number, List<Map<String, String>> list) {
		this.context = c;
		this.number = number;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			if(number ==1 ){
				convertView = View.inflate(context, R.layout.chen_favorable_item, null);
			}else{
				convertView = View.inflate(context, R.layout.chen_favorable_item2, null);
			}
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Type "2" gets the manzhe drawable and a "%" sign; every other type gets the in_favorable
		// background and a "￥" sign, e.g. type "1" shows "￥". Both branches set background and
		// sign, so a recycled row never keeps the previous coupon's look.
		if(list.get(position).get("type").equals("2")){
			Drawable drawable = context.getResources().getDrawable(R.drawable.manzhe);
			viewHolder.rl_favorable_one.setBackground(drawable);
			viewHolder.tv_favorable_one.setText("%");
		}else{
			viewHolder.rl_favorable_one.setBackgroundResource(R.drawable.in_favorable);
			viewHolder.tv_favorable_one.setText("￥");
		}
		viewHolder.tv_favorable_two.setText(list.get(position).get("coupon_value"));
		viewHolder.tv_favorable_three.setText(list.get(position).get("coupon_title"));
		// A condition of "100" reads "满100元可用".
		viewHolder.tv_favorable_four.setText("满" + list.get(position).get("condition") + "元可用");
	 	// Start and end time are shown as one string joined by a hyphen.
	 	viewHolder.tv_favorable_five.setText(list.get(position).get("start_time") + "-" + list.get(position).get("end_time"));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_favorable_two;		
		TextView tv_favorable_three;
		TextView tv_favorable_four;
		TextView tv_favorable_five;
		TextView tv_favorable_one;
		RelativeLayout rl_favorable_one;

		public ViewHolder(View convertView) {
			tv_favorable_two= (TextView) convertView.findViewById(R.id.tv_favorable_two);
			tv_favorable_three = (TextView) convertView.findViewById(R.id.tv_favorable_three);
			tv_favorable_four = (TextView) convertView.findViewById(R.id.tv_favorable_four);
			tv_favorable_five = (TextView) convertView.findViewById(R.id.tv_favorable_five);
			tv_favorable_one = (TextView) convertView.findViewById(R.id.tv_favorable_one);
			rl_favorable_one = (RelativeLayout) convertView.findViewById(R.id.rl_favorable_one);
		}
	}
}
