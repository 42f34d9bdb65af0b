/*
 * Shows search keywords, one per item_text_line row; the list is kept by reference, and setNotify
 * swaps in a new one and refreshes.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

import java.util.List;

/** 搜索历史：每行一个关键字 */
public class SearchListViewAdapter extends BaseAdapter {
	private Context c;
	private List<String> arr;

	public SearchListViewAdapter(Context c, List<String> arr) {
		this.c = c;
		this.arr = arr;
	}

	/**
	 * Stores the reference instead of copying it, so later changes to the passed list also appear
	 * after a refresh.
	 */
	public void setNotify(List<String> arr) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_text_line, null);
		}
		((TextView) convertView.findViewById(R.id.item_text_line_tv)).setText(arr.get(position));
		return convertView;
	}
}
