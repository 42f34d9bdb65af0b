/*
 * Runs the PaymentWayAty flow for pickup-and-delivery orders with PaymentWayModel2 and
 * RequestNetwork calls; its balance request also sends the amount, and success opens DownOrderAty
 * before closing.
 */
package com.alsavo.zbpt.activity.home;

import android.os.Bundle;
import android.view.View;

import com.alsavo.zbpt.activity.fetch.DownOrderAty;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.model.PaymentWayModel2;

/**
 * 作     用：付款方式（代取代送订单）
 */
public class PaymentWayAty2 extends PaymentWayAty {

	private PaymentWayModel2 model;

	@Override
	protected void setUpModel() {
		model = PaymentWayModel2.getInstance();
		model.setUp(toobar_title, toobar_right, paymentway_fukuan, this, this);
		model.setCheckBox(paymentway_weixin, paymentway_zhifubao, paymentway_qianbao);
	}

	@Override
	protected void onModelClick(View v) {
		model.setListener(v, this);
	}

	@Override
	protected void balancePay(String m_id) {
		RequestNetwork.balanceOrder(group_order_id, money, m_id, this);
	}

	@Override
	protected void findStatus() {
		RequestNetwork.findStatus(order_sn, this);
	}

	// 支付成功后进入待接单
	@Override
	protected void paid() {
		// The Bundle carries the order number and order id to DownOrderAty; finish() then takes
		// this screen off the back stack.
		Bundle b = new Bundle();
		b.putString("order_sn", order_sn);
		b.putString("group_order_id", group_order_id);
		startActivity(DownOrderAty.class, b);
		finish();
	}
}
