/*
 * Searches places by keyword through AMap POI search and returns the one the user picks. The
 * search city starts as MyApplication.city and can be swapped through the location MainActivity
 * (request code 1), which returns region_name. Pressing send or Enter runs an async query.
 * onPoiSearched turns the hits into AddressBean rows and a new adapter. Tapping a row returns its
 * latitude, longitude, title, snippet and the current city to the caller.
 */
package com.alsavo.zbpt.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.location.MainActivity;
import com.alsavo.zbpt.adapters.ChenAuthenticationSeekAdaptyer;
import com.alsavo.zbpt.application.MyApplication;
import com.alsavo.zbpt.entiry.AddressBean;

import java.util.ArrayList;

public class ChenAuthenticationSeekAty extends BaseAty implements PoiSearch.OnPoiSearchListener{
	@ViewInject(R.id.tv_seek_one)
	private TextView tv_seek_one;
	@ViewInject(R.id.iw_seek_one)
	private TextView iw_seek_one;
	@ViewInject(R.id.et_seek_one)
	private EditText et_seek_one;
	@ViewInject(R.id.lv_seek_one)
	private ListView lv_seek_one;
	private ChenAuthenticationSeekAdaptyer aSeekAdapter;
	/**
	 * Replaced by a new list on every successful search; row taps index into it.
	 */
	private ArrayList<AddressBean> data;
	private PoiSearch mSearch;
	/**
	 * City used for later searches and sent back with the pick; changing it does not refresh
	 * results already shown.
	 */
	private String region_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Row positions match data one to one, because the adapter is built from that same list.
		lv_seek_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				Intent i = getIntent();
				double lat = data.get(position).getLatitude();
				double lon = data.get(position).getLongitude();
				String text = data.get(position).getText();
				String title = data.get(position).getTitle();
				// Coordinates travel as strings, so for example 31.2 becomes "31.2".
				i.putExtra("lat", String.valueOf(lat));
				i.putExtra("lon", String.valueOf(lon));
				i.putExtra("text", text);
				i.putExtra("region_name", region_name);
				i.putExtra("title", title);
				Log.e("main","陈"+text+"    "+region_name);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_seek_authentication;
	}

	@Override
	protected void initialized() {
		MyApplication myapp = (MyApplication) getApplication();
		region_name = myapp.city;
		tv_seek_one.setText(myapp.city);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// aSeekAdapter is null before the first search, so the list starts empty; on a later
		// onStart it reattaches the last results.
		lv_seek_one.setAdapter(aSeekAdapter);
		et_seek_one.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the IME send action or on an Enter key event; event is null for plain
				// IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEND || 
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String sj = et_seek_one.getText().toString();
					// Only an empty keyword is rejected, so spaces alone still start a search.
					if(sj.equals("") || sj.length() == 0){
						showToast("请输入搜索关键字");
					}else {
						showProgressDialog();
						onSearch(et_seek_one.getText().toString(),region_name);
					}
					
				}
				// Returning false leaves the editor's default action handling in place.
				return false;
			}
		});
	}
	@Override
	protected void requestData() {
		
	}
	@Override
	@OnClick({R.id.iw_seek_one,R.id.tv_seek_one})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iw_seek_one://返回
			finish();
			break;
		case R.id.tv_seek_one://选择城市
			Intent intent = new Intent(ChenAuthenticationSeekAty.this, MainActivity.class);
			// Request code 1 is the one onActivityResult reads the chosen region_name for.
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("main","参数fsdfdsfds "+requestCode+"    "+resultCode+"     "+data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				// Only the city for the next search changes; the list on screen keeps its old
				// results.
				region_name=data.getStringExtra("region_name");
				tv_seek_one.setText(data.getStringExtra("region_name"));
				break;
			}
			break;
		}
	}
	/**
	 * POI信息查询
	 */
	public void onSearch(String key,String city) {
		PoiSearch.Query query = new PoiSearch.Query(key,"",city);
		// Each search builds a new PoiSearch that reports back to this activity.
		mSearch = new PoiSearch(this, query);
		mSearch.setOnPoiSearchListener(this);
		mSearch.searchPOIAsyn();// 异步搜索
	}
	/**
	 * POI查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// 1000 is the success code this callback checks. For any other code, or a null result, the
		// progress dialog is removed and the list stays as it was.
		removeProgressDialog();
		if (rCode == 1000) {
			if (poiResult != null) {
				// A fresh list, so earlier results are dropped rather than appended.
				data = new ArrayList<>();
				ArrayList<PoiItem> items = poiResult.getPois();
				for (PoiItem item : items) {
					LatLonPoint llp = item.getLatLonPoint();
					double lon = llp.getLongitude();
					double lat = llp.getLatitude();
					String title = item.getTitle();
					String text = item.getSnippet();
					// AddressBean takes longitude before latitude, in that order.
					data.add(new AddressBean(lon, lat, title, text));
				}
				aSeekAdapter = new ChenAuthenticationSeekAdaptyer(this, data);
				lv_seek_one.setAdapter(aSeekAdapter);
			}
		}
	}

	/**
	 * This screen starts only list searches, so this single-item callback is left empty.
	 */
	@Override
	public void onPoiItemSearched(PoiItem poiResult, int rCode) {
		
	}

}
