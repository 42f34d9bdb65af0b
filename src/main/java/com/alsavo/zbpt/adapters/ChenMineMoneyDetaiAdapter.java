/*
 * List adapter for balance detail rows: each map gives title, content, time, a sign flag and an
 * amount, and getView writes them into a Holder kept in the row's tag. The sign flag alone decides
 * whether the amount shows as a debit or a credit.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

import java.util.ArrayList;
import java.util.Map;

public class ChenMineMoneyDetaiAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> list;

	public ChenMineMoneyDetaiAdapter(Context c, ArrayList<Map<String, String>> list) {
		this.context = c;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.chen_item_mine_money_detai, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.tv_detai_one.setText(list.get(position).get("title"));
		holder.tv_detai_two.setText(list.get(position).get("content"));
		holder.tv_detai_four.setText(list.get(position).get("create_time"));
		// Prints the raw symbol followed by "_" to standard output on every row draw.
		System.out.println(list.get(position).get("symbol") + "_");
		// Symbol "0" shows money "20" as "-20" in text_dark; any other symbol shows "+20" in
		// rgb(255, 188, 36). A missing symbol throws NullPointerException here.
		if(list.get(position).get("symbol").equals("0")){
			holder.tv_detai_three.setText("-" + list.get(position).get("money"));
			holder.tv_detai_three.setTextColor(context.getResources().getColor(R.color.text_dark));
		}else{
			holder.tv_detai_three.setText("+" + list.get(position).get("money"));
			holder.tv_detai_three.setTextColor(Color.rgb(255, 188, 36));
		}
		return convertView;
	}

	private class Holder {		
		TextView tv_detai_one;
		TextView tv_detai_two;
		TextView tv_detai_three;
		TextView tv_detai_four;
		
		/**
		 * Looks up the four text views once per inflated row.
		 */
		public Holder(View v){
			tv_detai_one = (TextView) v.findViewById(R.id.tv_detai_one);
			tv_detai_two = (TextView) v.findViewById(R.id.tv_detai_two);
			tv_detai_three = (TextView) v.findViewById(R.id.tv_detai_three);
			tv_detai_four = (TextView) v.findViewById(R.id.tv_detai_four);
		}
	}
}
