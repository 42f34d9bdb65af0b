/*
 * Reuses the PaymentWayAty flow for shop orders, swapping in CommodityPaymentWayModel and the
 * Order requests; group_order_id here holds the shop order id, and the base onComplete and paid()
 * handle both replies.
 */
package com.alsavo.zbpt.activity.home;

import android.view.View;

import com.alsavo.zbpt.http.Order;
import com.alsavo.zbpt.model.CommodityPaymentWayModel;

/**
 * 作     用：付款方式（商城订单）
 */
public class CommodityPaymentWayAty extends PaymentWayAty {

	private CommodityPaymentWayModel model;

	@Override
	protected void setUpModel() {
		model = CommodityPaymentWayModel.getInstance();
		model.setUp(toobar_title, toobar_right, paymentway_fukuan, this, this);
		model.setCheckBox(paymentway_weixin, paymentway_zhifubao, paymentway_qianbao);
	}

	@Override
	protected void onModelClick(View v) {
		model.setListener(v, this);
	}

	@Override
	protected void balancePay(String m_id) {
		new Order().payOrder(m_id, group_order_id, this);
	}

	// ChenMyDetailsAty reloads the order in onResume.
	@Override
	protected void findStatus() {
		new Order().findStatus(order_sn, this);
	}
}
