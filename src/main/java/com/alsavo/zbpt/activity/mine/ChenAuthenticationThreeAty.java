/*
 * Shows the courier registration agreement and leads on to the authentication form. requestData
 * shows a progress dialog and fetches the agreement. onComplete unwraps the reply's "data" object
 * and renders its "content" field as HTML. The start button opens ChenAuthenticationAty and closes
 * this page.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;

import java.util.Map;

/** 认证协议页面 */
public class ChenAuthenticationThreeAty extends BaseAty {
	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_agreement_one)
	private TextView tv_agreement_one;
	
	/**
	 * Holds the outer reply first and then the inner "data" object.
	 */
	Map<String, String> map;
	@Override
	@OnClick({R.id.tv_set_title,R.id.tv_agreement_one})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_title://返回
			finish();
			break;
		case R.id.tv_agreement_one://开始认证
			Intent intent = new Intent(ChenAuthenticationThreeAty.this, ChenAuthenticationAty.class);
			startActivity(intent);
			// Finishing keeps the agreement out of the back stack behind the form.
			finish();
			break;
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_authentication_agreement;
	}

	@Override
	protected void initialized() {
		tv_set_title.setText("认证协议");
	}

	@Override
	protected void requestData() {
		showProgressDialog();
		RequestNetwork.deliveryRegisterAgreement(this);
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if(requestUrl.contains("deliveryRegisterAgreement")&&map.get("flag").equals("success")){
			// map now points at the inner object, which holds the "content" key.
			map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			// Html.fromHtml turns the markup into styled text for the TextView.
			tv_content.setText(Html.fromHtml(map.get("content")));
		}
	}
}
