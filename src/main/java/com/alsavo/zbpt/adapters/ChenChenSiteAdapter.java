/*
 * List adapter that draws one row per map in the list, showing consignee, mobile and a combined
 * address, with a row checkbox whose visibility follows a single flag for the whole list. Rows are
 * recycled through a tag-held ViewHolder, and setData changes the flag only for rows drawn
 * afterwards.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

import java.util.List;
import java.util.Map;

public class ChenChenSiteAdapter extends BaseAdapter {

	/**
	 * Each map is read by the keys consignee, mobile, address and house_number; the list is held
	 * by reference, so changes made by the caller show on the next redraw.
	 */
	List<Map<String, String>> list;
	private boolean state;
	private Context context;

	public ChenChenSiteAdapter(Context c, boolean stateFlag, List<Map<String, String>> list) {
		this.context = c;
		this.state = stateFlag;
		this.list = list;
	}
	
	/**
	 * Only stores the flag; rows already on screen keep their checkbox visibility until getView
	 * runs for them again.
	 */
	public void setData(boolean state){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chen_item_site, null);
			viewHolder = new ViewHolder();
			viewHolder.cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
			viewHolder.tv_commoditym_two = (TextView) convertView.findViewById(R.id.tv_commoditym_two);
			viewHolder.tv_commoditym_three = (TextView) convertView.findViewById(R.id.tv_commoditym_three);
			viewHolder.tv_commoditym_four = (TextView) convertView.findViewById(R.id.tv_commoditym_four);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_commoditym_two.setText(list.get(position).get("consignee"));
		viewHolder.tv_commoditym_three.setText(list.get(position).get("mobile"));
		// Address and house number are joined with no separator, so "Road 5" and "Room 2" show as
		// "Road 5Room 2".
		viewHolder.tv_commoditym_four.setText(list.get(position).get("address") + list.get(position).get("house_number"));
		if(state){
			viewHolder.cb_collect.setVisibility(View.VISIBLE);
		}else{
			viewHolder.cb_collect.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		CheckBox cb_collect;
		TextView tv_commoditym_two;
		TextView tv_commoditym_three;
		TextView tv_commoditym_four;
	}
}
