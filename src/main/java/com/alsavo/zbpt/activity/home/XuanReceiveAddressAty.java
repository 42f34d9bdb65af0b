/*
 * Lets the user pick a receiving address, hands it back to the caller through setResult with
 * RESULT_OK, then closes. Each resume shows a progress dialog and requests the saved addresses
 * through Index.addressFixed; onComplete parses the response's "data" entry into the data list and
 * binds a new adapter. There are three ways to pick: tap a saved address, take the current
 * location stored on MyApplication through the model's load callback, or choose a place on
 * ChenAuthenticationSeekAty under request code 100. All three fill the same extras: model, lat,
 * lng, backaddress, address_id and city.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationSeekAty;
import com.alsavo.zbpt.adapters.XuanReceiveAddressListViewAdapter;
import com.alsavo.zbpt.application.MyApplication;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.XuanReceiveAddressModel;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;

import java.util.ArrayList;
import java.util.Map;

//地址选择界面
public class XuanReceiveAddressAty extends BaseAty implements View.OnClickListener {
	private MyApplication myapplication;
	@ViewInject(R.id.toobar_title)
	private TextView toobar_title;
	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;
	@ViewInject(R.id.receiveaddress_dingwei)
	private TextView receiveaddress_dingwei;// 地图定位
	@ViewInject(R.id.receiveaddress_xuan)
	private TextView receiveaddress_xuan;// 选择地址
	@ViewInject(R.id.receiveaddress_lv)
	private ListView receiveaddress_lv;
	private Index index;
	/**
	 * Saved addresses from the last response. The item click reads rows from this list by
	 * position, so it must match what the adapter shows.
	 */
	protected ArrayList<Map<String, String>> data;
	private XuanReceiveAddressModel model;
	private XuanReceiveAddressListViewAdapter adapter;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_xuanreceiveaddress;
	}

	@Override
	protected void initialized() {
		index = new Index();
		model = XuanReceiveAddressModel.getInstance();
		myapplication = (MyApplication) getApplication();
	}
	@Override
	public void onComplete(String url, String json) {
		super.onComplete(url, json);
		// A fresh adapter is built from each response, replacing the list contents rather than
		// merging them.
		ParseUtil.getState(url, "addressFixed", json,
				new ParseUtilInterface() {
					public void complete(Map<String, String> map) {
						data = JSONUtils
								.parseKeyAndValueToMapList(map.get("data"));
						adapter = new XuanReceiveAddressListViewAdapter(
								XuanReceiveAddressAty.this, data);
						receiveaddress_lv.setAdapter(adapter);
					}
				});

	}
	@Override
	protected void onStart() {
		super.onStart();
		receiveaddress_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Model "1" marks a saved address, the only case that returns an address_id; the
				// other two paths send "0" with an empty id.
				intent.putExtra("model", "1");
				intent.putExtra("lat", data.get(position).get("lat"));
				intent.putExtra("lng", data.get(position).get("lng"));
				// Street address and house number are joined with no separator.
				intent.putExtra("backaddress",data.get(position).get("address")+data.get(position).get("house_number"));
				intent.putExtra("address_id", data.get(position).get("address_id"));
				// Saved addresses carry no city here, unlike the other two paths.
				intent.putExtra("city", "");
				setResult(RESULT_OK,intent);
				finish();
			}
			
		});
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		showProgressDialog();
		// Runs on every resume, so the list is fetched again after coming back from the
		// add-address screen without a result.
		index.addressFixed(MechantIDUtils.getMechantIDUtils(this), this);		
	}
	
	protected void requestData() {
		model.setUp(toobar_title, toobar_right, this, this,
				receiveaddress_xuan, receiveaddress_dingwei);
	}
	public void onClick(View v) {
		super.onClick(v);
		// The model receives the clicked view together with the two callbacks it may call: load
		// returns the location kept on MyApplication, and addAddress opens the place picker.
		model.setListener(v, new XuanReceiveAddressModel.DingPosition() {
			public void load() {
				Intent intent=new Intent();
				intent.putExtra("model", "0");
				// Concatenating with "" turns the stored location values into strings for the
				// extras.
				intent.putExtra("lat", myapplication.lat+"");
				intent.putExtra("lng", myapplication.lng+"");
				intent.putExtra("backaddress",myapplication.aoiName);
				intent.putExtra("address_id", "");
				intent.putExtra("city", myapplication.city);
				setResult(RESULT_OK,intent);
				finish();
			}
			public void addAddress() {
				Intent intent=new Intent(XuanReceiveAddressAty.this,ChenAuthenticationSeekAty.class);
				startActivityForResult(intent, 100);			
			}
		});

	}
	/**
	 * Here data is the returned Intent, shadowing the address-list field.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&requestCode==100){
			Intent intent=new Intent();
			intent.putExtra("model", "0");
			intent.putExtra("lat", data.getStringExtra("lat"));
			// The picker's "lon", "text" and "region_name" values are renamed to the lng,
			// backaddress and city keys the other two paths use.
			intent.putExtra("lng", data.getStringExtra("lon"));
			intent.putExtra("backaddress",data.getStringExtra("text"));
			intent.putExtra("address_id", "");
			intent.putExtra("city", data.getStringExtra("region_name"));
			setResult(RESULT_OK,intent);
			finish();
		}
		
	}
	
}
