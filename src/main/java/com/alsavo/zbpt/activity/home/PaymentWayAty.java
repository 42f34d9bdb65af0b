/*
 * Pays a group-buy order by balance or AliPay and serves as the template for the other order
 * payment pages. initialized reads order id, amount, order number and merchant name from the
 * Intent, fills the header, then calls setUpModel. Clicks reach onModelClick, the model reaches
 * pay(), and pay() calls the balancePay or findStatus hook. Every reply lands in onComplete, which
 * calls paid() on success; subclasses replace setUpModel, onModelClick, balancePay, findStatus and
 * paid.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.Group;
import com.alsavo.zbpt.interfaces.PaymentWayInterface;
import com.alsavo.zbpt.model.PaymentWayModel;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

/**
 * 作     用：付款方式（团购订单）。商城订单和代取代送订单的付款页继承本页，只换 model 和付款接口。
 */
public class PaymentWayAty extends BaseAty implements View.OnClickListener, PaymentWayInterface {

	@ViewInject(R.id.toobar_title)
	protected TextView toobar_title;

	@ViewInject(R.id.toobar_right)
	protected TextView toobar_right;

	@ViewInject(R.id.paymentway_name)
	private TextView paymentway_name;

	@ViewInject(R.id.paymentway_money)
	private TextView paymentway_money;

	//付款
	@ViewInject(R.id.paymentway_fukuan)
	protected TextView paymentway_fukuan;

	@ViewInject(R.id.paymentway_weixin)
	protected RadioButton paymentway_weixin;

	@ViewInject(R.id.paymentway_zhifubao)
	protected RadioButton paymentway_zhifubao;

	@ViewInject(R.id.paymentway_qianbao)
	protected RadioButton paymentway_qianbao;

	/**
	 * Set only by this class's setUpModel; a subclass that overrides setUpModel leaves it null and
	 * so must also override onModelClick.
	 */
	private PaymentWayModel model;

	protected String group_order_id;//团购订单id；商城订单为 order_id，代取代送订单为 d_o_id

	protected String money;

	protected String order_sn;

	private String merchant_name;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_paymentway;
	}

	@Override
	protected void initialized() {
		Intent intent = getIntent();
		group_order_id = intent.getStringExtra("group_order_id");
		money = intent.getStringExtra("money");
		order_sn = intent.getStringExtra("order_sn");
		merchant_name = intent.getStringExtra("merchant_name");
		paymentway_name.setText(merchant_name);
		paymentway_money.setText("￥" + money);

		// Runs last, after every field that it and the other hooks use has been filled.
		setUpModel();
	}

	// The model keeps this screen as its Context: a title click finishes it.
	protected void setUpModel() {
		model = PaymentWayModel.getInstance();
		model.setUp(toobar_title, toobar_right, paymentway_fukuan, this, this);
		model.setCheckBox(paymentway_weixin, paymentway_zhifubao, paymentway_qianbao);
	}

	protected void onModelClick(View v) {
		model.setListener(v, this);
	}

	//余额支付
	protected void balancePay(String m_id) {
		new Group().balancePay(m_id, group_order_id, this);
	}

	//查询订单是否已付款
	protected void findStatus() {
		new Group().findStatus(order_sn, this);
	}

	// ChenMyDetails3Aty reloads the order in onResume.
	protected void paid() {
		finish();
	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		onModelClick(v);
	}

	@Override
	public void pay() {
		if (paymentway_qianbao.isChecked()) {//余额支付
			showProgressDialog();
			// The member id defaults to "a" when none is stored; the progress dialog goes up
			// before the hook sends its request.
			balancePay(SharedPloginUtils.getValue(this, "m_id", "a"));
		} else if (paymentway_zhifubao.isChecked()) {//支付宝支付
			// The merchant name serves as both the AliPay subject and body; findStatus runs only
			// on an SDK success.
			aliPay(merchant_name, merchant_name, money, order_sn, new Runnable() {

				@Override
				public void run() {
					findStatus();
				}
			});
		} else {//微信支付：代码中没有微信支付接口
			showToast("暂不支持微信支付，请选择其他支付方式");
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// 本页只发余额支付和订单状态查询两种请求
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// A missing or non-success flag shows the server message and keeps the screen open.
		if ("success".equals(map.get("flag"))) {
			showToast("支付成功");
			paid();
		} else {
			showToast(map.get("message"));
		}
	}
}
