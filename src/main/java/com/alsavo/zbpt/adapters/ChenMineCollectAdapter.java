/*
 * List adapter for collected goods that also tracks, per list position, whether each row's
 * checkbox is checked. The checked map is a static field: the constructor replaces it with a fresh
 * map of false values, clicks toggle entries, and the static getter lets other code read the
 * selection. The flag set through the constructor or setData decides whether checkboxes are shown
 * at all.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChenMineCollectAdapter extends BaseAdapter {
	List<Map<String, String>> list;
	private boolean state;
	private Context context;
	/**
	 * Keyed by list position, shared by all instances, and reset whenever a new adapter is built,
	 * so only the most recently constructed adapter's selection is kept.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	ImageLoader imageLoader;

	public ChenMineCollectAdapter(Context c, boolean stateFlag, List<Map<String, String>> list) {
		this.context = c;
		this.state = stateFlag;
		this.list = list;
		imageLoader = new ImageLoader(c);
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();
	}

	/**
	 * Seeds one false entry for each position from 0 to size-1; positions added to the list later
	 * get no entry.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.chen_item_mine_collect, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_commoditym_one = (TextView) convertView.findViewById(R.id.tv_commoditym_one);
			viewHolder.tv_commoditym_two = (TextView) convertView.findViewById(R.id.tv_commoditym_two);
			viewHolder.tv_commoditym_three = (TextView) convertView.findViewById(R.id.tv_commoditym_three);
			viewHolder.tv_commoditym_four = (TextView) convertView.findViewById(R.id.tv_commoditym_four);
			viewHolder.cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
			viewHolder.iv_commoditym_one = (ImageView) convertView.findViewById(R.id.iv_commoditym_one);
			convertView.setTag(viewHolder);
		}
	    // Read back from the tag for both fresh and recycled rows, since the branch above has just
	    // set it on a new view.
	    viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.tv_commoditym_one.setText(list.get(position).get("goods_name"));
		viewHolder.tv_commoditym_two.setText(list.get(position).get("sales"));
		viewHolder.tv_commoditym_three.setText(list.get(position).get("count"));
		viewHolder.tv_commoditym_four.setText(list.get(position).get("goods_price"));
		viewHolder.cb_collect.setOnCheckedChangeListener(null);
		viewHolder.cb_collect.setChecked(getIsSelected().get(position));
		imageLoader.disPlay(viewHolder.iv_commoditym_one, list.get(position).get("goods_pic"));
		// The recycled row's listener is dropped before setChecked and this one is set after it, so
		// restoring the row's state above does not toggle the map.
		viewHolder.cb_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Flips the stored entry instead of copying isChecked, e.g. an entry of false
				// becomes true when the user checks row 2.
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					// Reassigns the same map object to the static field.
					setIsSelected(isSelected);
				} else {
					isSelected.put(position, true);
					setIsSelected(isSelected);
				}				
			}
		});
		// Visibility only hides the checkbox; the map keeps any earlier checks.
		if (state) {
			viewHolder.cb_collect.setVisibility(View.VISIBLE);
		} else {
			viewHolder.cb_collect.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Returns the live map, so callers read and change the same entries the rows use.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ChenMineCollectAdapter.isSelected = isSelected;
	}

	private class ViewHolder {
		TextView tv_commoditym_one;
		TextView tv_commoditym_two;
		TextView tv_commoditym_three;
		TextView tv_commoditym_four;
		CheckBox cb_collect;
		ImageView iv_commoditym_one;		
	}
}
