/*
 * Shows one of three order lists in a pull-to-refresh list, picked by an integer read from shared
 * preferences: 1 for ordinary orders, 2 for delivery orders and 3 for group orders. Each onResume
 * and each pull-down asks for page 1, and a pull-up asks for the next page, all through
 * MReleaseChen with this fragment as the callback. onComplete tells replies apart by request URL,
 * then replaces or extends dataMap and rebuilds the matching adapter. The page field is shared by
 * the pull handlers and both callbacks, and it decides whether a reply replaces or appends.
 */
package com.alsavo.zbpt.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseFgt;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenMyDetails2Aty;
import com.alsavo.zbpt.activity.mine.ChenMyDetails3Aty;
import com.alsavo.zbpt.activity.mine.ChenMyDetailsAty;
import com.alsavo.zbpt.adapters.ChenMyCityAdapter;
import com.alsavo.zbpt.adapters.ChenMyGroupAdapter;
import com.alsavo.zbpt.adapters.ChenMyShoppingAdapter;
import com.alsavo.zbpt.http.MReleaseChen;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.MechantIDUtils;

import java.util.ArrayList;
import java.util.Map;

public class ChenMyShoppingTwoFgt extends BaseFgt {
	/**
	 * One-based page number of the latest request; onComplete reads it when the reply arrives, and
	 * a value of 1 means the reply starts a fresh list.
	 */
	private int page = 1;
	@ViewInject(R.id.lv_fgt_all) 
	private PullToRefreshListView lv_fgt_all;
	private ChenMyShoppingAdapter adapter;//普通
	private ChenMyCityAdapter adapterCity;//同城
	private ChenMyGroupAdapter adaperGroup;//团购
	/**
	 * Any value other than 1, 2 or 3, including the default 0, makes every request, pull and click
	 * do nothing.
	 */
	private int fgt_id;
	/**
	 * Rows behind the current adapter; the click handler looks up order ids in it by list
	 * position.
	 */
	private ArrayList<Map<String, String>> dataMap = new ArrayList<Map<String, String>>();
	private Map<String, String> dMap;
	private String mId;
	private MReleaseChen mMReleaseChen;
	private ChenSharedPs mShared;
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_fgt_all;
	}
	@Override
	protected void initialized() {
		// Read only once, so a stored value changed after initialization is not seen until the
		// fragment is initialized again.
		fgt_id = ChenSharedPs.getIntValue(getActivity(),"fgt_id", 0);
		// Passed as the first argument of every list request.
		mId = MechantIDUtils.getMechantIDUtils(getActivity());
		mMReleaseChen = new MReleaseChen();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 each time the fragment comes back to the foreground.
		httpRequest();
	}
	@Override
	protected void requestData() {
		// Positions are shifted by one, so list position 1 opens row 0, and each list kind reads a
		// different id key from the row.
		lv_fgt_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(fgt_id==1){
					Intent intent = new Intent(getActivity(), ChenMyDetailsAty.class);
					intent.putExtra("orderid_key", dataMap.get(position-1).get("order_id"));
					startActivity(intent);
				}else if(fgt_id==2){
					Intent intent = new Intent(getActivity(), ChenMyDetails2Aty.class);
					// Only this branch checks bounds; with three rows, position 4 gives index 3,
					// which fails 3 > 3, so nothing opens.
					if(dataMap.size()>position-1){
						intent.putExtra("orderid_key", dataMap.get(position-1).get("d_o_id"));
						startActivity(intent);
					}
				}else if(fgt_id==3){
					Intent intent = new Intent(getActivity(), ChenMyDetails3Aty.class);
					intent.putExtra("orderid_key", dataMap.get(position-1).get("group_order_id"));
					startActivity(intent);
				}
				
			}
		});
		lv_fgt_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			//刷新（下拉）
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Setting page to 1 before the request makes onComplete replace the rows instead
				// of appending.
				switch (fgt_id) {
				case 1:
					page=1;
					mMReleaseChen.orderList(mId, "0", page+"", ChenMyShoppingTwoFgt.this);
					break;
				case 2:
					page=1;
					mMReleaseChen.deliveryOrderList(mId, "0", page+"", ChenMyShoppingTwoFgt.this);
					break;
				case 3:
					page=1;
					mMReleaseChen.groupOrderList(mId, "0", page+"", ChenMyShoppingTwoFgt.this);
					break;

				default:
					break;
				}
			}
			//刷新（上拉）
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				switch (fgt_id) {
				case 1:
					// page moves forward before the request, and it stays advanced if the reply is
					// empty; onError steps it back.
					page+=1;
					mMReleaseChen.orderList(mId, "0", page+"", ChenMyShoppingTwoFgt.this);
					break;	
				case 2:
					page+=1;
					mMReleaseChen.deliveryOrderList(mId, "0", page+"", ChenMyShoppingTwoFgt.this);
					break;
				case 3:
					page+=1;
					mMReleaseChen.groupOrderList(mId, "0", page+"", ChenMyShoppingTwoFgt.this);
					break;

				default:
					break;
				}
			}
			
		});
	}
	//网络请求数据
	private void httpRequest() {
		// Resetting here means a reload after paging still replaces the list instead of adding to
		// it.
		page = 1;
		switch (fgt_id) {
		case 1:
			// The first load always asks for page 1 and sets the page field back to 1, so
			// onComplete replaces the list with it.
			mMReleaseChen.orderList(mId, "0", 1+"", this);
			// The progress dialog is shown only for these loads, not for pulls; an unknown fgt_id
			// shows none.
			showProgressDialog();
			break;
		case 2:
			mMReleaseChen.deliveryOrderList(mId, "0", 1+"", this);
			showProgressDialog();
			break;
		case 3:
			mMReleaseChen.groupOrderList(mId, "0", 1+"", this);
			showProgressDialog();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Stops the pull indicator whichever request answered.
		lv_fgt_all.onRefreshComplete();
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Matching uses the exact URL, so a reply from any other URL changes neither the rows nor
		// the adapter.
		if(requestUrl.equals("https://www.api-host.example/index.php/Api/Order/orderList")){
			// Example: a pull-up raises page to 2, so this reply goes to the append branch.
			if(page==1){
				dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				adapter = new ChenMyShoppingAdapter(getActivity(), dataMap);
				lv_fgt_all.setAdapter(adapter);
			}else{
				// A literal "[]" marks an empty later page; the rows stay as they are and a toast
				// says there is no more data.
				if(map.get("data").equals("[]")){
					Toast.makeText(getActivity(), "已经是最后一页，没有数据了", Toast.LENGTH_SHORT).show();
				}else{
					// A later page is appended to the rows and a new adapter shows them all.
					dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
					adapter = new ChenMyShoppingAdapter(getActivity(), dataMap);
					lv_fgt_all.setAdapter(adapter);
				}
			}
		}else if(requestUrl.equals("https://www.api-host.example/index.php/Api/DeliveryOrder/deliveryOrderList")){
			// Same replace-or-append rule for delivery orders, shown through the city adapter.
			if(page==1){
				dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				adapterCity = new ChenMyCityAdapter(getActivity(), dataMap);
				lv_fgt_all.setAdapter(adapterCity);
			}else{
				if(map.get("data").equals("[]")){
					Toast.makeText(getActivity(), "已经是最后一页，没有数据了", Toast.LENGTH_SHORT).show();
				}else{
					dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
					adapterCity = new ChenMyCityAdapter(getActivity(), dataMap);
					lv_fgt_all.setAdapter(adapterCity);
				}
			}
		}else if(requestUrl.equals("https://www.api-host.example/index.php/Api/Group/groupOrderList")){
			// Same rule for group orders, shown through the group adapter.
			if(page==1){
				dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				adaperGroup = new ChenMyGroupAdapter(getActivity(), dataMap);
				lv_fgt_all.setAdapter(adaperGroup);
			}else{
				if(map.get("data").equals("[]")){
					Toast.makeText(getActivity(), "已经是最后一页，没有数据了", Toast.LENGTH_SHORT).show();
				}else{
					dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
					adaperGroup = new ChenMyGroupAdapter(getActivity(), dataMap);
					lv_fgt_all.setAdapter(adaperGroup);
				}
			}
		}		
		// dataMap starts empty, so before any load the empty view is set here.
		if(dataMap.size()<1){
			lv_fgt_all.setEmptyView(View.inflate(getActivity(), R.layout.mine_log, null));
		}
		
		
	}
	@Override
	public void onError(String requestUrl, Map<String, String> error) {
		super.onError(requestUrl, error);
		// On failure the empty-state layout is set as the list's empty view; any rows already
		// shown stay, and a pull-up's page is given back.
		lv_fgt_all.setEmptyView(View.inflate(getActivity(), R.layout.mine_log, null));
		lv_fgt_all.onRefreshComplete();
		// A failed page-1 request leaves page at 1; a failed request for page 3 sets it back to 2,
		// so the next pull-up asks for page 3 again.
		if(page>1){
			page-=1;
		}
	}


}
