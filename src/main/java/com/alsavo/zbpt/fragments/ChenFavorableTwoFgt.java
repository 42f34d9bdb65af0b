/*
 * Lists the member's coupons like the first coupon fragment, but calls RequestNetwork.couponList
 * with "2" and gives ChenFavorableAdapter the mode 2. Rows are shown only, since no click handling
 * is set up. A reply whose flag is not "success" leaves the list without an adapter.
 */
package com.alsavo.zbpt.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseFgt;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.ChenFavorableAdapter;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.List;
import java.util.Map;

public class ChenFavorableTwoFgt extends BaseFgt {
	@ViewInject(R.id.lv_favorable)
	private ListView lv_favorable;
	private ChenFavorableAdapter mAdapter;
	Map<String, String> map;
	List<Map<String, String>> list;

	@Override
	protected int getLayoutResId() {
		return R.layout.chen_fgt_chen_favorable_one;
	}

	@Override
	protected void initialized() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void requestData() {
		// The stored member id is sent as the first argument, with "a" as the fallback when none
		// is saved.
		String m_id = SharedPloginUtils.getValue(getActivity(), "m_id", "a");
		RequestNetwork.couponList(m_id, "2", this);

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);

		if (requestUrl.contains("couponList")) {
			if (map.get("flag").equals("success")) {
				list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				mAdapter = new ChenFavorableAdapter(getActivity(), 2, list);
				lv_favorable.setAdapter(mAdapter);
			}
		}

        // 空布局
    	View headView = View.inflate(getActivity(), R.layout.mine_log, null);
		// The empty view is added on every completed request, including failures, so a failed load
		// shows this layout in place of the list.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		((ViewGroup) lv_favorable.getParent()).addView(headView, layoutParams);
    	lv_favorable.setEmptyView(headView);
	}
}
