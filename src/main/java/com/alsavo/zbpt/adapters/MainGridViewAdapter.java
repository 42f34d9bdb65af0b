/*
 * Shows a grid of categories from a list of string maps; each cell is a logo loaded by ImageLoader
 * with a type_name label. getView stores the looked-up cell in the holder field and initView reads
 * that field. initView must therefore run right after the holder is set, and for the same cell.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.activity.R;

import java.util.List;
import java.util.Map;

public class MainGridViewAdapter extends BaseAdapter {
	private Context c;
	private List<Map<String, String>> arr;
	/**
	 * Shared between getView and initView; it holds only the holder of the cell being bound.
	 */
	private ViewHolder holder;
	private ImageLoader loader;
	
	public MainGridViewAdapter(Context c,List<Map<String, String>> arr) {
		this.c = c;
		this.arr = arr;
		loader = new ImageLoader(c);
	}
	
	/**
	 * Replaces the list and redraws; getCount then follows the new size.
	 */
	public void setNotify(List<Map<String, String>> arr){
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(c, R.layout.item_main_gv, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		holder = (ViewHolder) convertView.getTag();
		initView(arr.get(position));
		return convertView;
	}

	private void initView(Map<String, String> map) {
		//网络请求获取图片
		loader.disPlay(holder.img, map.get("logo"));
		holder.tv.setText(map.get("type_name"));
		
		
	}
	
	 public static class ViewHolder{
		 private ImageView img;
		 private TextView tv;
		 
		 public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.item_main_gv_img);
			tv = (TextView) view.findViewById(R.id.item_main_gv_tv);
		}
	 }

}
