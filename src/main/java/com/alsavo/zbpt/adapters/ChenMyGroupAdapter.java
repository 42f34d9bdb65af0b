/*
 * List adapter for group orders: each map gives merchant name, status and a goods_info value that
 * is turned into a second map holding goods name and count. Holder fields are filled by xUtils
 * ViewUtils.inject, and the numeric status is mapped to a label.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.utils.List_Custom;

import java.util.ArrayList;
import java.util.Map;

public class ChenMyGroupAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String, String>> dataMap;
	/**
	 * Overwritten for every row drawn, so after getView it holds only the goods of the last row.
	 */
	private Map<String, String> goodsMap;
	
	public ChenMyGroupAdapter(Context context, ArrayList<Map<String, String>> dataMap) {
		this.context = context;
		this.dataMap = dataMap;
	}

	@Override
	public int getCount() {
		return dataMap.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.chen_item_my_group, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Parsed again on every getView call, including for recycled rows.
		goodsMap = JSONUtils.parseKeyAndValueToMap(dataMap.get(position).get("goods_info"));
		int status=Integer.parseInt(dataMap.get(position).get("status"));
		// 0 is 待支付, 1 and 2 share 待收货, 3 is 已完成 and 4 is 已取消; any other number leaves the label as
		// it was, so a recycled row keeps the old status text.
		switch (status) {
		case 0:
			viewHolder.tv_shoppint_two.setText("待支付");
			break;
		case 1:
		case 2:
			viewHolder.tv_shoppint_two.setText("待收货");
			break;
		case 3:
			viewHolder.tv_shoppint_two.setText("已完成");
			break;
		case 4:
			viewHolder.tv_shoppint_two.setText("已取消");
			break;
		default:
			break;
		}
		viewHolder.tv_shoppint_one.setText(dataMap.get(position).get("merchant_name"));
		viewHolder.tv_shoppint_three.setText(goodsMap.get("goods_name"));
		// A goods_num of "3" shows as "×3".
		viewHolder.tv_shoppint_four.setText("×" + goodsMap.get("goods_num"));
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.tv_shoppint_one)
		private TextView tv_shoppint_one;
		@ViewInject(R.id.lv_fgt_internal)
		private List_Custom lv_fgt_internal;
		@ViewInject(R.id.tv_shoppint_two)
		private TextView tv_shoppint_two;
		@ViewInject(R.id.tv_shoppint_three)
		private TextView tv_shoppint_three;
		@ViewInject(R.id.tv_shoppint_four)
		private TextView tv_shoppint_four;
	}
}
