/*
 * List adapter for collected merchants: each row shows a head picture, star rating, name, sales,
 * delivery price and freight from one map, and its checkbox is shown or hidden by a list-wide
 * flag. Rows are recycled through a tag-held ViewHolder; no checked state is stored here.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.widget.StarBarView;

import java.util.List;
import java.util.Map;

public class ChenMineCollectMerchantAdapte extends BaseAdapter {
	List<Map<String, String>> list;
	private boolean state;
	private Context context;
	ImageLoader imageLoader;

	public ChenMineCollectMerchantAdapte(Context c, boolean stateFlag, List<Map<String, String>> list) {
		this.context = c;
		this.state = stateFlag;
		this.list = list;
		imageLoader = new ImageLoader(c);
	}

	/**
	 * Stores the flag only; rows already on screen change when getView runs for them again.
	 */
	public void setData(boolean state) {
		this.state = state;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.chen_item_mine_collect_merchant, null);
			viewHolder.cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
			viewHolder.iv_commoditym_one = (ImageView) convertView.findViewById(R.id.iv_commoditym_one);
			viewHolder.sbv_starbar = (StarBarView) convertView.findViewById(R.id.sbv_starbar);
			viewHolder.tv_commoditym_one = (TextView) convertView.findViewById(R.id.tv_commoditym_one);
			viewHolder.tv_evalute_seven = (TextView) convertView.findViewById(R.id.tv_evalute_seven);
			viewHolder.tv_commoditym_three = (TextView) convertView.findViewById(R.id.tv_commoditym_three);
			viewHolder.tv_commoditym_four = (TextView) convertView.findViewById(R.id.tv_commoditym_four);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.disPlay(viewHolder.iv_commoditym_one, list.get(position).get("head_pic"));
		// The score string is parsed to a float, e.g. "4.5" gives 4.5; a non-numeric score throws
		// NumberFormatException and a missing one NullPointerException, both out of getView.
		viewHolder.sbv_starbar.setStarRating(Float.valueOf(list.get(position).get("merchant_score")));
		viewHolder.tv_commoditym_one.setText(list.get(position).get("merchant_name"));
		viewHolder.tv_evalute_seven.setText(list.get(position).get("sales"));
		// A delivery price of "5" shows as "￥5", while freight below is shown with no prefix.
		viewHolder.tv_commoditym_three.setText("￥" + list.get(position).get("delivery_price"));
		viewHolder.tv_commoditym_four.setText(list.get(position).get("freight"));
		// Both branches set visibility, so a recycled row never keeps the previous row's setting.
		if (state) {
			viewHolder.cb_collect.setVisibility(View.VISIBLE);
		} else {
			viewHolder.cb_collect.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		CheckBox cb_collect;
		ImageView iv_commoditym_one;
		StarBarView sbv_starbar;
		TextView tv_commoditym_one;
		TextView tv_evalute_seven;
		TextView tv_commoditym_three;
		TextView tv_commoditym_four;
	}
}
