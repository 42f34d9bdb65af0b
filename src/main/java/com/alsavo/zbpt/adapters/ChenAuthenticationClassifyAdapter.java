package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

import java.util.List;
import java.util.Map;

/** 认证时选择商家分类：每行一个 type_name（接口不返回 logo） */
public class ChenAuthenticationClassifyAdapter extends BaseAdapter {
	private Context c;
	private List<Map<String, String>> list;

	public ChenAuthenticationClassifyAdapter(Context c, List<Map<String, String>> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_text_line, null);
		}
		((TextView) convertView.findViewById(R.id.item_text_line_tv)).setText(list.get(position).get("type_name"));
		return convertView;
	}
}
