/*
 * Singleton for the commodity payment-way screen. setUp stores the title, the pay view and the
 * context, and it attaches the shared listener to both views. setCheckBox checks WeChat by default
 * and then makes the three radio buttons exclusive. setListener finishes the
 * CommodityPaymentWayAty on a title click and calls pay on a pay-view click.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsavo.zbpt.activity.home.CommodityPaymentWayAty;
import com.alsavo.zbpt.interfaces.PaymentWayInterface;

/**
 * 支付方式
 */
public class CommodityPaymentWayModel {
	private TextView toobar_title;
	private TextView paymentway_fukuan;
	private RadioButton paymentway_weixin;
	private RadioButton paymentway_zhifubao;
	private RadioButton paymentway_qianbao;
	private Context c;

	private CommodityPaymentWayModel() {
	}

	private static CommodityPaymentWayModel model;

	public static CommodityPaymentWayModel getInstance() {
		if (model == null) {
			model = new CommodityPaymentWayModel();
		}
		return model;
	}

	public void setUp(TextView toobar_title, TextView toobar_right,
			TextView paymentway_fukuan, Context c, OnClickListener click) {
		this.toobar_title = toobar_title;
		this.paymentway_fukuan = paymentway_fukuan;
		this.c = c;
		toobar_title.setText("付款方式");
		toobar_right.setVisibility(View.GONE);
		paymentway_fukuan.setOnClickListener(click);
		toobar_title.setOnClickListener(click);
	}

	/**
	 * The context stored by setUp must be a CommodityPaymentWayAty, because the title branch casts
	 * it.
	 */
	public void setListener(View v, PaymentWayInterface payInterface) {
		if (v == toobar_title) {
			((CommodityPaymentWayAty) c).finish();
		} else if (v == paymentway_fukuan) {// 付款
			payInterface.pay();
		}
	}

	public void setCheckBox(RadioButton paymentway_weixin,
			RadioButton paymentway_zhifubao, RadioButton paymentway_qianbao) {
		this.paymentway_weixin = paymentway_weixin;
		this.paymentway_zhifubao = paymentway_zhifubao;
		this.paymentway_qianbao = paymentway_qianbao;
		//默认选中微信
		paymentway_weixin.setChecked(true);
		// The listeners are attached after the default check, so that setChecked call fires none
		// of them.
		paymentway_weixin
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isCheck(true, false, false);
						}
					}

				});
		paymentway_zhifubao
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isCheck(false, true, false);
						}
					}

				});
		paymentway_qianbao
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isCheck(false, false, true);
						}
					}

				});
	}
	/**
	 * Needs setCheckBox to have run first. For example, checking Alipay calls isCheck(false, true,
	 * false) and clears WeChat and the wallet.
	 */
	private void isCheck(boolean weixin, boolean zhifubao, boolean qianbao) {
		paymentway_weixin.setChecked(weixin);
		paymentway_zhifubao.setChecked(zhifubao);
		paymentway_qianbao.setChecked(qianbao);
	}
}
