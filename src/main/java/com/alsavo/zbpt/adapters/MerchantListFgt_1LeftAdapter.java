/*
 * Drives a category list from a list of MyPopupEntity; each row shows a name and selected rows are
 * marked. initView first resets each row to unselected, with the marker image hidden and a light
 * grey background. It then applies the selected look only when isState is true. Selection lives in
 * the entities, so a new selection shows on the next bind, for example after setNotify.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.entiry.MyPopupEntity;

import java.util.ArrayList;

/**
 * 左侧的List
 * 
 */
public class MerchantListFgt_1LeftAdapter  extends BaseAdapter {
	private Context c;
	private ArrayList<MyPopupEntity> arr;
	
	public MerchantListFgt_1LeftAdapter(Context c,ArrayList<MyPopupEntity> arr) {
		this.c = c;
		this.arr = arr;
		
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
		if(convertView == null){
			convertView = View.inflate(c, R.layout.item_merchantlistfgt_lv_left, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		initView(holder,position);
		return convertView;
	}

	
	private void initView(ViewHolder holder,int position) {
		holder.item_merchantlistfgt_left_tv_name.setText(arr.get(position).getName());
		// Resetting on every bind keeps a recycled row from keeping the selected look of the row
		// it showed before.
		holder.item_merchantlistfgt_left_tv_img.setVisibility(View.GONE);
		holder.item_merchantlistfgt_left_tv_name.setBackgroundColor(Color.rgb(0xf6,0xf6,0xf6));
		// Selected rows show the marker and a white background, which stands out against the
		// 0xf6f6f6 grey of the other rows.
		if(arr.get(position).isState()){
			holder.item_merchantlistfgt_left_tv_img.setVisibility(View.VISIBLE);
			holder.item_merchantlistfgt_left_tv_name.setBackgroundColor(Color.WHITE);
		}
		
	}
	
	/**
	 * Replaces the list and redraws every visible row with the new selection states.
	 */
	public void setNotify(ArrayList<MyPopupEntity> arr){
		this.arr = arr;
		this.notifyDataSetChanged();
	}


	public static class ViewHolder{
		private TextView item_merchantlistfgt_left_tv_name;//种类名字
		private ImageView item_merchantlistfgt_left_tv_img;//选中之后显示图片
		
		public ViewHolder(View convertView) {
			item_merchantlistfgt_left_tv_name = (TextView) convertView.findViewById(R.id.item_merchantlistfgt_left_tv_name);
			item_merchantlistfgt_left_tv_img = (ImageView) convertView.findViewById(R.id.item_merchantlistfgt_left_tv_img);
		}
	}

}
