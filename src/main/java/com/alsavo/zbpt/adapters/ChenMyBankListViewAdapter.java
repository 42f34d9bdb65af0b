/*
 * List adapter for bank cards already added: each row shows a card number, bank name and bank icon
 * from one map, with views found once and kept in the row's tag.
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

/**
 * 已添加银行卡
 */

public class ChenMyBankListViewAdapter extends BaseAdapter {

	private Context c;
	List<Map<String, String>> list;
	/**
	 * Shared across rows and overwritten on every getView call, so it holds only the holder of the
	 * row drawn last.
	 */
	private ViewHolder viewHolder;
	ImageLoader imageLoader;
	

	public ChenMyBankListViewAdapter(Context c, List<Map<String, String>> list) {
		super();
		this.c = c;
		this.list = list;
		imageLoader = new ImageLoader(c);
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.d_item_mybank_lv, null);
			// The holder is created with the new view and stored in its tag; the line below reads
			// it back for new and recycled rows alike.
			convertView.setTag(new ViewHolder(convertView));
		}
		viewHolder = (ViewHolder) convertView.getTag();	
		viewHolder.item_mybank_bankhao.setText(list.get(position).get("card_number"));
		viewHolder.item_mybank_bankname.setText(list.get(position).get("bank_name"));
		// The bank_icon value from the map is handed to ImageLoader together with the target view.
		imageLoader.disPlay(viewHolder.item_mybank_img, list.get(position).get("bank_icon"));
		return convertView;
	}

	public static class ViewHolder {

		private ImageView item_mybank_img;//银行卡Logo
		private TextView item_mybank_bankname; //银行卡名称
		private TextView item_mybank_bankhao; //银行卡号

		public ViewHolder(View convertView) {
			item_mybank_img = (ImageView) convertView
					.findViewById(R.id.item_mybank_img);
			item_mybank_bankname = (TextView) convertView
					.findViewById(R.id.item_mybank_bankname);
			item_mybank_bankhao = (TextView) convertView
					.findViewById(R.id.item_mybank_bankhao);
		}
	}
}
