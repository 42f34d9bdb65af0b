/*
 * Shows a full-screen popup grid of merchant type names built from the merchant maps, with the
 * entry that matches m_t_id marked as selected. Tapping an item moves the selection to it,
 * dismisses the popup and reports the item's name and m_t_id to MyPopupInterface. arr holds one
 * MyPopupEntity per merchant entry in the same order, and the adapter reads that same list, so a
 * position indexes both arr and merchant.
 */
package com.alsavo.zbpt.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.entiry.MyPopupEntity;
import com.alsavo.zbpt.interfaces.MyPopupInterface;

import java.util.ArrayList;
import java.util.Map;

public class MyPopupWindow implements PopupWindow.OnDismissListener{
	
	
	
	private GridView gv;
	private ArrayList<MyPopupEntity> arr;
	private MyGridAdapter adapter;
	private PopupWindow popup;
	
	public MyPopupWindow(Context context,final MyPopupInterface myInterface,final ArrayList<Map<String, String>> merchant,String  m_t_id){
		
		
		View contentView = View.inflate(context, R.layout.mypopupwindow, null);
        gv = (GridView) contentView.findViewById(R.id.mypopupwindow_gv);
        arr = new ArrayList<MyPopupEntity>();
        for (int i = 0; i < merchant.size(); i++) {
			
        	// m_t_id is treated as a 1-based position, so "3" selects index 2. A non-numeric value
        	// throws NumberFormatException, and a value outside 1..size leaves nothing selected.
        	if (i == Integer.parseInt(m_t_id)-1) {
        		arr.add(new MyPopupEntity(merchant.get(i).get("type_name"), true));
			}else{
				arr.add(new MyPopupEntity(merchant.get(i).get("type_name"), false));
			}
        	
		}
        adapter = new MyGridAdapter(context,arr);
        gv.setAdapter(adapter);
        
        popup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setOnDismissListener(this);
        popup.setOutsideTouchable(true);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// All states are cleared first so that exactly one entry is selected after the
				// tap.
				for (int i = 0; i < arr.size(); i++) {
					arr.get(i).setState(false);
				}
				arr.get(position).setState(true);
				popup.dismiss();
				// The id is read from merchant, not arr, which relies on both lists sharing the
				// same indices.
				myInterface.getData(arr.get(position).getName(),merchant.get(position).get("m_t_id"));
			}
		});
        
	}
	
	public PopupWindow getPopup(){
		
		return popup;
	}
	
	
	/**
	 * Toggles the popup: a call while it is showing dismisses it instead of showing it again.
	 */
	public void registerPopup(View view) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(view);
        }
    }

	@Override
	public void onDismiss() {
		
	}
	
	public class MyGridAdapter extends BaseAdapter{
		private ArrayList<MyPopupEntity> arr;
		private Context context;
		public MyGridAdapter(Context context,ArrayList<MyPopupEntity> arr){
			this.context = context;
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
			// The id passed to onItemClick is always 0; the click handler uses position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled: a holder is built only for a new view and is reused through its
			// tag after that.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_mypopupwindow_gv, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			holder = (ViewHolder) convertView.getTag();
			initView(holder, position);
			return convertView;
		}
		
		private void initView(ViewHolder holder ,int position){
			// The defaults are applied before the selected check because a recycled view may still
			// show a previous row's white background and visible image.
			holder.item_mypopupwindow_fl.setBackgroundColor(Color.rgb(241, 241, 241));
			holder.item_mypopupwindow_img.setVisibility(View.GONE);
			holder.item_mypopupwindow_tv.setText(arr.get(position).getName());
			if (arr.get(position).isState()) {
				holder.item_mypopupwindow_fl.setBackgroundColor(Color.WHITE);
				holder.item_mypopupwindow_img.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public static class ViewHolder{
		private FrameLayout item_mypopupwindow_fl;
		private TextView item_mypopupwindow_tv;
		private ImageView item_mypopupwindow_img;
		public ViewHolder(View convertView) {
			item_mypopupwindow_fl = (FrameLayout) convertView.findViewById(R.id.item_mypopupwindow_fl);
			item_mypopupwindow_tv = (TextView) convertView.findViewById(R.id.item_mypopupwindow_tv);
			item_mypopupwindow_img = (ImageView) convertView.findViewById(R.id.item_mypopupwindow_img);
		}

	}

}
