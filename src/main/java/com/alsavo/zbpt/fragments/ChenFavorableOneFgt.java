/*
 * Shows the member's coupons fetched through RequestNetwork.couponList with the argument "1" and,
 * when opened from an order, lets the user pick one. requestData sends the request with the stored
 * m_id, and onComplete parses the reply, keeps the rows in list and binds them to a
 * ChenFavorableAdapter. The click listener set up in onActivityCreated reads that same list, so a
 * row can only be picked after a success reply has filled it. The chosen coupon goes back to the
 * calling activity as its result.
 */
package com.alsavo.zbpt.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseFgt;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChneFavorableActivity;
import com.alsavo.zbpt.adapters.ChenFavorableAdapter;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.List;
import java.util.Map;

public class ChenFavorableOneFgt extends BaseFgt {
	@ViewInject(R.id.lv_favorable)
	private ListView lv_favorable;
	private ChenFavorableAdapter mAdapter;
	/**
	 * Holds the parsed top-level reply and is overwritten on every completed request.
	 */
	Map<String, String> map;
	List<Map<String, String>> list;

	@Override
	protected int getLayoutResId() {
		return R.layout.chen_fgt_chen_favorable_one;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 判断是否是订单传来的
		if (ChneFavorableActivity.isOrder !=null && ChneFavorableActivity.isOrder.equals("yes")) {
			// Picking is wired only when the activity's isOrder is "yes"; otherwise the rows are
			// for display only.
			lv_favorable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							
							Map<String, String> map = list.get(position);
							// The order total and the coupon condition are compared as doubles.
							// With money "80" and condition "100", 80 < 100 blocks the pick; with
							// money "100" the strict comparison lets it through.
							String price = map.get("condition");
							//判断订单金额与优惠券使用条件
							if (Double.parseDouble(ChneFavorableActivity.money) < Double.parseDouble(price)) {
								showToast("优惠券不满足使用条件");
								return;
							}
							Intent in=new Intent();
							in.putExtra("m_cou_id", list.get(position).get("m_cou_id"));
							in.putExtra("type", list.get(position).get("type"));
							in.putExtra("value", map.get("coupon_value"));
							// Returns the coupon id, type and value to the activity that started
							// this screen, then closes it.
							getActivity().setResult(getActivity().RESULT_OK, in);
							getActivity().finish();
						}
					});

		}
	}

	@Override
	protected void initialized() {

	}

	@Override
	protected void requestData() {
		String m_id = SharedPloginUtils.getValue(getActivity(), "m_id", "a");
		RequestNetwork.couponList(m_id, "1", this);

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);

		if (requestUrl.contains("couponList")) {
			if (map.get("flag").equals("success")) {
				list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				mAdapter = new ChenFavorableAdapter(getActivity(), 1, list);
				lv_favorable.setAdapter(mAdapter);
			}
		}
        // 空布局
    	View headView = View.inflate(getActivity(), R.layout.mine_log, null);
		// Each completed request, success or not, inflates one more view into the list's parent
		// and makes it the empty view, which shows while the list has no rows or no adapter.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		((ViewGroup) lv_favorable.getParent()).addView(headView, layoutParams);
    	lv_favorable.setEmptyView(headView);
	}
}
