/*
 * Starts an AliPay payment with an empty fifth argument and turns its three callbacks into screen
 * feedback; on SDK success the progress dialog is shown before checkPaid runs, so it is already up
 * when the status query starts.
 */
package com.alsavo.zbpt.abstracts;

import com.milatec.frame.alipay.AliPay;
import com.milatec.frame.ui.BaseActivity;

/**
 * Common base for the app's activities.
 */
public abstract class BaseAty extends BaseActivity {

	/** 支付宝付款；支付宝返回成功后，以服务端的状态为准：checkPaid 发起查询 */
	protected void aliPay(String subject, String body, String price, String order_sn, final Runnable checkPaid) {
		new AliPay(subject, body, price, order_sn, "", new AliPay.AliPayCallBack() {

			@Override
			public void onComplete() {
				showProgressDialog();
				checkPaid.run();
			}

			@Override
			public void onFailure() {
				showToast("支付失败");
			}

			@Override
			public void onProcessing() {
				showToast("支付结果确认中");
			}
		}).pay();
	}
}
