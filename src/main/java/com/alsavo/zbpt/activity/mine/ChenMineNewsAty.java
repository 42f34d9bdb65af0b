/*
 * Lists the logged-in member's messages and opens a detail screen for the one tapped. requestData
 * asks for the message list, and onComplete parses the data array into list and binds the inner
 * MyAdapter, which reads list directly for its count and rows. A row's click picks its target
 * screen from the row's type and order_type. It passes the message id, and for order screens the
 * order id as well.
 */
package com.alsavo.zbpt.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class ChenMineNewsAty extends BaseAty {

	@ViewInject(R.id.tv_set_title)private TextView tv_set_title;
	@ViewInject(R.id.lv_mine)private ListView lv_mine;
	/**
	 * Rows parsed from the response's data field. MyAdapter reads this field directly, so it must
	 * be set before the adapter is attached.
	 */
	List<Map<String, String>> list;
	private MyAdapter myAdapter;
	Map<String, String> map;

	@OnClick({R.id.tv_set_title})
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_set_title:
			finish();
			break;
		}

	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_mine_news;
	}

	@Override
	protected void initialized() {
		
		tv_set_title.setText("消息");
		
	}

	@Override
	protected void requestData() {

		String m_id=SharedPloginUtils.getValue(this,"m_id","a");
		RequestNetwork.memberMessageList(m_id, this);
		
		showProgressDialog();

	}
	

	@Override
	public void onComplete(String requestUrl, String jsonStr) {

		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		
		
		if (requestUrl.contains("memberMessageList") && map.get("flag").equals("success")) {
			list=JSONUtils.parseKeyAndValueToMapList(map.get("data"));
			myAdapter=new MyAdapter();
			lv_mine.setAdapter(myAdapter);

		}
		// The empty-state view is inflated and added after each response, whatever its flag. The
		// ListView shows it whenever no adapter is set or the adapter has no rows.
		View loginView = View.inflate(this, R.layout.mine_log, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup)lv_mine.getParent()).addView(loginView, params);
        lv_mine.setEmptyView(loginView);
		
	}
	
	
    class MyAdapter extends BaseAdapter {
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
			
			// Reuses a recycled row when the ListView passes one, and builds a Holder only for a
			// new row, so the view lookups run once per row view.
			if (convertView == null) {
				convertView = View.inflate(ChenMineNewsAty.this, R.layout.chen_mine_item, null);
				convertView.setTag(new Holder(convertView));
			}
 
			Holder holder = (Holder) convertView.getTag();
			// These values are captured as finals for the click listener. The listener is set
			// again on every bind, so a recycled row opens the message it shows now.
			final String type = list.get(position).get("type");
			final String message_id = list.get(position).get("message_id");
			final String order_type = list.get(position).get("order_type");
			final String order_id = list.get(position).get("order_id");
			holder.tv_create_time.setText(list.get(position).get("create_time"));
			holder.tv_headline.setText(list.get(position).get("headline"));
			holder.tv_content.setText(list.get(position).get("content"));
			
			// Only type "2" shows an order number; a row of another type shows none.
			if(type.equals("2")){
				holder.tv_order_number.setText("运单编号:"+list.get(position).get("order_number"));
			}else{
				holder.tv_order_number.setText("");
			}
			
			holder.tv_mine_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle b=new Bundle();
					b.putString("message_id",message_id);
					// Type "1" opens the message detail screen with only message_id. Any other
					// type opens an order detail screen chosen by order_type "1", "2" or "3", with
					// orderid_key added. Any other order_type opens nothing.
					if(type.equals("1")){
						startActivity(ChenMineNewsParticularsAty.class,b);
					}else{
						if(order_type.equals("1")){
							b.putString("orderid_key",order_id);
							startActivity(ChenMyDetailsAty.class,b);
						}else if(order_type.equals("2")){
							b.putString("orderid_key",order_id);
							startActivity(ChenMyDetails2Aty.class,b);
						}else if(order_type.equals("3")){
							b.putString("orderid_key",order_id);
							startActivity(ChenMyDetails3Aty.class,b);
						}
					}
				}
			});
			
			return convertView;
		}
 
		/**
		 * Caches a row's text views and is stored as that row view's tag.
		 */
		private class Holder {
			private TextView tv_create_time, tv_headline, tv_content, tv_order_number,tv_mine_one;

			public Holder(View convertView) {
				tv_mine_one = (TextView) convertView.findViewById(R.id.tv_mine_one);
				tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
				tv_headline = (TextView) convertView.findViewById(R.id.tv_headline);
				tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
			}
		}
    }

	

}
