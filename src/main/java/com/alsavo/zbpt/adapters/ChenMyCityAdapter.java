/*
 * List adapter for city orders: each map gives creation time, status, an id and ship and receipt
 * addresses, and getView turns the numeric status into a label. Holder fields are filled by xUtils
 * ViewUtils.inject from their @ViewInject ids when a row is first inflated.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.utils.List_Custom;

import java.util.ArrayList;
import java.util.Map;

public class ChenMyCityAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String, String>> dataMap;

	public ChenMyCityAdapter(Context context, ArrayList<Map<String, String>> dataMap) {
		this.context = context;
		this.dataMap = dataMap;
	}

	@Override
	public int getCount() {
		return dataMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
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
			convertView = View.inflate(context, R.layout.chen_item_my_city, null);
			// Matches each @ViewInject field in the holder to the view with that id inside
			// convertView.
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Status must be a numeric string; e.g. "5" maps to 待评价, and a non-numeric value throws
		// NumberFormatException.
		int status=Integer.parseInt(dataMap.get(position).get("status"));
		// 0 is 待支付, 1 to 4 share 待收件, 5 is 待评价, 6 is 已完成, and 7 and 8 both show 已取消. Any other
		// number leaves the label untouched, so a recycled row keeps the previous order's status
		// text.
		switch (status) {
		case 0:
			viewHolder.tv_shoppint_two.setText("待支付");
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			viewHolder.tv_shoppint_two.setText("待收件");
			break;
		case 5:
			viewHolder.tv_shoppint_two.setText("待评价");
			break;
		case 6:
			viewHolder.tv_shoppint_two.setText("已完成");
			break;
		case 7:
			viewHolder.tv_shoppint_two.setText("已取消");
			break;
		case 8:
			viewHolder.tv_shoppint_two.setText("已取消");
			break;
		default:
			break;
		}
		viewHolder.tv_shoppint_one.setText(dataMap.get(position).get("create_time"));
		viewHolder.tv_shoppint_three.setText(dataMap.get(position).get("c_t_id"));
		viewHolder.tv_city_one.setText(dataMap.get(position).get("ship_address"));
		viewHolder.tv_city_two.setText(dataMap.get(position).get("receipt_address"));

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
		@ViewInject(R.id.tv_city_one)
		private TextView tv_city_one;
		@ViewInject(R.id.tv_city_two)
		private TextView tv_city_two;
	}
}
