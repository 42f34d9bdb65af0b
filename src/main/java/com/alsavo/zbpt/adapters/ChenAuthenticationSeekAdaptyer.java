/*
 * Shows AddressBean search results with the title on the first line and the address text on the
 * second; the list is held by reference, so changes made by its owner appear after
 * notifyDataSetChanged.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.entiry.AddressBean;

import java.util.List;

/** 认证地址搜索结果：名称 + 地址，行布局同 dizhixuanzeAdapter（chen_item_seek） */
public class ChenAuthenticationSeekAdaptyer extends BaseAdapter {
	private Context c;
	private List<AddressBean> list;

	public ChenAuthenticationSeekAdaptyer(Context c, List<AddressBean> list) {
		this.c = c;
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
		// The row position serves as the id, so an id follows the position, not the item, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given; a reused row has both texts
		// overwritten.
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.chen_item_seek, null);
		}
		((TextView) convertView.findViewById(R.id.tv_seek_one)).setText(list.get(position).getTitle());
		((TextView) convertView.findViewById(R.id.tv_seek_two)).setText(list.get(position).getText());
		return convertView;
	}
}
