/*
 * Shows a merchant's telephone and address, both cut from the single "message" argument read in
 * initialized; onStart splits it at the first ".".
 */
package com.alsavo.zbpt.fragments;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.R;

/**
 * 商铺信息
 */
public class MerchantListFgt_3 extends BaseFragment {

	@Override
	protected int getLayoutResId() {
		return R.layout.fgt_merchantlist_3;
	}

	@ViewInject(R.id.merchantlist_shangjia_telephone)
	private TextView merchantlist_shangjia_telephone;
	@ViewInject(R.id.merchantlist_shangjia_address)
	private TextView merchantlist_shangjia_address;
	private String[] data;
	private String message;

	@Override
	protected void initialized() {
		message = getArguments().getString("message");
	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// 电话与地址以 "." 分隔
		merchantlist_shangjia_telephone.setText(message.substring(0, message.indexOf(".")));
		// The address is everything after the first ".", so "123.Road 5" shows "123" as the
		// telephone and "Road 5" as the address. A message with no "." gives indexOf -1, and
		// substring(0, -1) above throws StringIndexOutOfBoundsException.
		merchantlist_shangjia_address.setText(message.substring(message.indexOf(".") + 1, message.length()));
	}
}
