/*
 * Shows one of three order lists, chosen by the fgt_id value stored in shared preferences, with
 * pull-down refresh and pull-up paging. Each kind has its own MReleaseChen request and its own
 * adapter, but all share the page counter p and the row list dataMap. httpRequest runs on every
 * resume and loads page 1, while the pull listeners set or advance p before asking for that page.
 * onComplete decides from p at reply time whether to replace or extend dataMap, and onError moves
 * p back after a failed later page.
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

/**
 * 我的订单
 */
public class ChenMyShoppingFourFgt extends BaseFgt {

	@ViewInject(R.id.lv_fgt_all)
	private PullToRefreshListView lv_fgt_all;

	/**
	 * Page number last asked for; it starts at 1 and never drops below 1.
	 */
	private int p = 1;
	/**
	 * Read once in initialized. The values 1, 2 and 3 pick orderList, deliveryOrderList and
	 * groupOrderList; any other value leaves the screen without requests or click actions.
	 */
	private int fgt_id;
	private ChenMyShoppingAdapter adapter;
	private ChenMyCityAdapter adapterCity;
	private ChenMyGroupAdapter adaperGroup;
	private ChenSharedPs mShared;

	private MReleaseChen mMReleaseChen;
	private String mId;
	/**
	 * Rows shown by whichever adapter is current; replaced on page 1 and appended to on later
	 * pages.
	 */
	private ArrayList<Map<String, String>> dataMap = new ArrayList<Map<String, String>>();

	@Override
	protected int getLayoutResId() {
		return R.layout.chen_fgt_all;
	}

	@Override
	protected void initialized() {
		// With no stored value the default 0 matches no case, so nothing is loaded.
		fgt_id = ChenSharedPs.getIntValue(getActivity(), "fgt_id", 0);
		mMReleaseChen = new MReleaseChen();
		mId = MechantIDUtils.getMechantIDUtils(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first page is reloaded each time the fragment resumes, so returning from a detail
		// screen shows fresh data; httpRequest sets p back to 1.
		httpRequest();
	}

	@Override
	protected void requestData() {
		lv_fgt_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The refresh list reports row positions one higher than the dataMap index, hence
				// position - 1. Each kind reads its id from a different key.
				if (fgt_id == 1) {
					Intent intent = new Intent(getActivity(),ChenMyDetailsAty.class);
					intent.putExtra("orderid_key", dataMap.get(position - 1).get("order_id"));
					intent.putExtra("testIntent", 4);
					startActivity(intent);
				}else if (fgt_id == 2) {
					Intent intent = new Intent(getActivity(),ChenMyDetails2Aty.class);
					intent.putExtra("orderid_key", dataMap.get(position - 1).get("d_o_id"));
					startActivity(intent);
				}else if (fgt_id == 3) {
					Intent intent = new Intent(getActivity(),ChenMyDetails3Aty.class);
					intent.putExtra("orderid_key", dataMap.get(position - 1).get("group_order_id"));
					startActivity(intent);
				}
				
			}

		});
		lv_fgt_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down resets p to 1 before asking, so the reply takes the replace branch in
				// onComplete.
				switch (fgt_id) {
				case 1:
					p = 1;
					mMReleaseChen.orderList(mId, "7", p + "",ChenMyShoppingFourFgt.this);
					break;
				case 2:
					p = 1;
					mMReleaseChen.deliveryOrderList(mId, "5", p + "",ChenMyShoppingFourFgt.this);
					break;
				case 3:
					p = 1;
					mMReleaseChen.groupOrderList(mId, "3", p + "",ChenMyShoppingFourFgt.this);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				switch (fgt_id) {
				case 1:
					// The page counter moves before the request; onError moves it back so a
					// failed page is asked for again.
					p++;
					mMReleaseChen.orderList(mId, "7", p + "",ChenMyShoppingFourFgt.this);
					break;
				case 2:
					p++;
					mMReleaseChen.deliveryOrderList(mId, "5", p + "",ChenMyShoppingFourFgt.this);
					break;
				case 3:
					p++;
					mMReleaseChen.groupOrderList(mId, "3", p + "",ChenMyShoppingFourFgt.this);
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Unlike pull-down, this path also shows a progress dialog; an fgt_id outside 1 to 3 sends
	 * nothing.
	 */
	private void httpRequest() {
		p = 1;
		switch (fgt_id) {
		case 1:
			// Always asks for page "1" with p set back to 1, so the reply replaces the list.
			mMReleaseChen.orderList(mId, "7", "1", this);
			showProgressDialog();
			break;
		case 2:
			mMReleaseChen.deliveryOrderList(mId, "5", "1", this);
			showProgressDialog();
			break;
		case 3:
			mMReleaseChen.groupOrderList(mId, "3", "1", this);
			showProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Refreshing stops on any reply, before the URL is checked.
		lv_fgt_all.onRefreshComplete();
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Replies are matched by comparing the whole request URL with equals, one branch per list
		// kind. An unmatched URL changes nothing except the empty-view check below.
		if (requestUrl.equals("https://www.api-host.example/index.php/Api/Order/orderList")) {
			// Page 1 replaces the list and adapter; later pages are appended to it.
			if (p == 1) {
				dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				adapter = new ChenMyShoppingAdapter(getActivity(), dataMap);
				lv_fgt_all.setAdapter(adapter);
			} else {
				// An empty later page is detected by its raw text being exactly "[]", and p stays
				// advanced. For example, if p is 4 with pages 1 to 3 loaded, the toast shows and p
				// stays 4, so the next pull-up asks for 5.
				if (map.get("data").equals("[]")) {
					Toast.makeText(getActivity(), "已经是最后一页，没有数据了",Toast.LENGTH_SHORT).show();
				} else {
					dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
					// The adapter is rebuilt over the grown dataMap after each appended page.
					adapter = new ChenMyShoppingAdapter(getActivity(), dataMap);
					lv_fgt_all.setAdapter(adapter);
				}

			}
		} else if (requestUrl.equals("https://www.api-host.example/index.php/Api/DeliveryOrder/deliveryOrderList")) {
			if (p == 1) {
				dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				adapterCity = new ChenMyCityAdapter(getActivity(), dataMap);
				lv_fgt_all.setAdapter(adapterCity);
			} else {
				if (map.get("data").equals("[]")) {
					Toast.makeText(getActivity(), "已经是最后一页，没有数据了",Toast.LENGTH_SHORT).show();
				} else {
					dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
					adapterCity = new ChenMyCityAdapter(getActivity(), dataMap);
					lv_fgt_all.setAdapter(adapterCity);
				}

			}

		} else if (requestUrl.equals("https://www.api-host.example/index.php/Api/Group/groupOrderList")) {
			if (p == 1) {
				dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				adaperGroup = new ChenMyGroupAdapter(getActivity(), dataMap);
				lv_fgt_all.setAdapter(adaperGroup);
			} else {
				if (map.get("data").equals("[]")) {
					Toast.makeText(getActivity(), "已经是最后一页，没有数据了",Toast.LENGTH_SHORT).show();
				} else {
					dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
					adaperGroup = new ChenMyGroupAdapter(getActivity(), dataMap);
					lv_fgt_all.setAdapter(adaperGroup);
				}

			}
		}
		// dataMap is still empty if no reply matched one of the three URLs yet.
		if (dataMap.size() < 1) {
			View view = View.inflate(getActivity(), R.layout.mine_log, null);
			lv_fgt_all.setEmptyView(view);
		}
	}
	@Override
	public void onError(String requestUrl, Map<String, String> error) {
		super.onError(requestUrl, error);
		// On error the empty layout is set and refreshing stops, leaving any earlier list in
		// place; a pull-up's page is given back.
		View view = View.inflate(getActivity(), R.layout.mine_log, null);
		lv_fgt_all.setEmptyView(view);
		lv_fgt_all.onRefreshComplete();
		// The guard keeps p at 1 or more. A failed pull-up from page 2 to 3 returns p to 2, while
		// a failed page-1 load leaves it at 1.
		if (p > 1) {
			p--;
		}
	}
}
