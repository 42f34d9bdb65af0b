/*
 * Binds a list of address maps to rows showing consignee, phone and a combined address line,
 * keeping each row's views in a ViewHolder stored in the row tag.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

import java.util.ArrayList;
import java.util.Map;

public class XuanReceiveAddressListViewAdapter extends BaseAdapter{
	private Context c;
	private ArrayList<Map<String, String>> data;
	public XuanReceiveAddressListViewAdapter(Context c, ArrayList<Map<String, String>> data) {
		this.c = c;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a freshly inflated row gets a new holder; recycled rows keep theirs.
		if (convertView==null) {
			convertView = View.inflate(c, R.layout.item_xuanreceiveaddress_lv, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		initData(holder,data.get(position));
		return convertView;
	}

	/**
	 * Reads fixed keys from the map. The address line joins address and house_number with no
	 * separator, and through string concatenation a missing key contributes the text "null".
	 */
	private void initData(ViewHolder holder, Map<String, String> map) {
		holder.item_xuanreceiveaddress_name.setText(map.get("consignee"));
		holder.item_xuanreceiveaddress_telephone.setText(map.get("mobile"));
		holder.item_xuanreceiveaddress_address.setText(map.get("address")+map.get("house_number"));
	}
	
	private static class ViewHolder{
		private TextView item_xuanreceiveaddress_name,item_xuanreceiveaddress_telephone,item_xuanreceiveaddress_address;
		public ViewHolder(View convertView){
			item_xuanreceiveaddress_name = (TextView) convertView.findViewById(R.id.item_xuanreceiveaddress_name);
			item_xuanreceiveaddress_telephone = (TextView) convertView.findViewById(R.id.item_xuanreceiveaddress_telephone);
			item_xuanreceiveaddress_address = (TextView) convertView.findViewById(R.id.item_xuanreceiveaddress_address);
		}
	}
	
}
