/*
 * Pays a tip for an existing order, from the wallet balance or through AliPay. initialized reads
 * the tip order id, order number and amount from the Intent and hands the views and this screen to
 * AddThankMoneyModel. Clicks go through onClick to the model, and pay() is the
 * AddThankMoneyInterface method the screen offers it. Both payment paths end in a server request
 * whose reply arrives in onComplete, which closes the screen on success.
 */
package com.alsavo.zbpt.activity.fetch;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.interfaces.AddThankMoneyInterface;
import com.alsavo.zbpt.model.AddThankMoneyModel;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

/**
 * 作     用：加感谢费（支付小费）
 */
public class AddThankMoneyAty extends BaseAty implements View.OnClickListener, AddThankMoneyInterface {

	@ViewInject(R.id.toobar_title)
	private TextView toobar_title;

	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;

	@ViewInject(R.id.addthankmoney_money)
	private TextView addthankmoney_money;

	//付款
	@ViewInject(R.id.addthankmoney_fukuan)
	private TextView addthankmoney_fukuan;

	@ViewInject(R.id.paymentway_weixin)
	private RadioButton paymentway_weixin;

	@ViewInject(R.id.paymentway_zhifubao)
	private RadioButton paymentway_zhifubao;

	@ViewInject(R.id.paymentway_qianbao)
	private RadioButton paymentway_qianbao;

	private AddThankMoneyModel model;

	private String thanks_id;//感谢费订单id

	private String order_sn;//感谢费订单号

	/**
	 * Kept as the Intent's string; the same text is shown, sent to balanceThanksPrice and used as
	 * the AliPay price, and a missing extra shows as "￥null".
	 */
	private String TMoney;//感谢费

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_addthankmoney;
	}

	@Override
	protected void initialized() {
		Intent intent = getIntent();
		thanks_id = intent.getStringExtra("thanks_id");
		order_sn = intent.getStringExtra("order_sn");
		TMoney = intent.getStringExtra("TMoney");
		addthankmoney_money.setText("￥" + TMoney);

		model = AddThankMoneyModel.getInstance();
		model.setUp(toobar_title, toobar_right, this, this, addthankmoney_fukuan);
		// setUp does not register the pay button, so the screen does it
		addthankmoney_fukuan.setOnClickListener(this);
		model.setCheckBox(paymentway_weixin, paymentway_zhifubao, paymentway_qianbao);
	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click is forwarded with this screen to the model after the base class has handled
		// it.
		model.setListener(v, this);
	}

	@Override
	public void pay() {
		if (paymentway_qianbao.isChecked()) {//余额支付
			showProgressDialog();
			// The member id falls back to "a", the logged-out value, when none is stored; the
			// progress dialog goes up before the request is sent.
			RequestNetwork.balanceThanksPrice(thanks_id, TMoney, SharedPloginUtils.getValue(this, "m_id", "a"), this);
		} else if (paymentway_zhifubao.isChecked()) {//支付宝支付
			aliPay("感谢费", "感谢费", TMoney, order_sn, new Runnable() {

				@Override
				public void run() {
					// Runs only after AliPay reports success; the status query identifies the tip
					// by its order number, not by thanks_id.
					RequestNetwork.findThanksStatus(order_sn, AddThankMoneyAty.this);
				}
			});
		} else if (paymentway_weixin.isChecked()) {//微信支付：代码中没有微信支付接口
			showToast("暂不支持微信支付，请选择其他支付方式");
		} else {//AddThankMoneyModel 不设默认选项
			showToast("请选择支付方式");
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Replies from other URLs are ignored here; a flag other than "success", including a
		// missing one, shows the server message.
		if (requestUrl.contains("balanceThanksPrice") || requestUrl.contains("findThanksStatus")) {
			Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
			if ("success".equals(map.get("flag"))) {
				// 回到待接单
				showToast("支付成功");
				finish();
			} else {
				showToast(map.get("message"));
			}
		}
	}
}
