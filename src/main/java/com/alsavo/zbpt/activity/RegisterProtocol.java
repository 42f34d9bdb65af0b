/*
 * Shows the registration agreement: it reads the "pd" extra to pick the toolbar title, requests
 * the agreement from the server, and fills the title and HTML body when the reply arrives. BaseAty
 * drives the order: initialized runs before requestData, and each network reply comes back through
 * onComplete.
 */
package com.alsavo.zbpt.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.http.RequestNetwork;

import java.util.Map;

/**
 * 注册协议
 */
public class RegisterProtocol extends BaseAty implements View.OnClickListener{
	
	private Intent intent;
	@ViewInject(R.id.toobar_title)
	private TextView toobar_title;
	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;
	@ViewInject(R.id.registerprotocol_title1)
	private TextView registerprotocol_title1;
	@ViewInject(R.id.registerprotocol_time)
	private TextView registerprotocol_time;
	@ViewInject(R.id.registerprotocol_title2)
	private TextView registerprotocol_title2;
	@ViewInject(R.id.registerprotocol_content1)
	private TextView registerprotocol_content1;
	@ViewInject(R.id.registerprotocol_title3)
	private TextView registerprotocol_title3;
	@ViewInject(R.id.registerprotocol_content2)
	private TextView registerprotocol_content2;
	
	/**
	 * Comes from the "pd" extra and is 1 when the extra is absent; 1 selects the "注册协议" title and
	 * any other value selects "消息详情".
	 */
	private int state;
	Map<String,String> map;
	
	protected int getLayoutResId() {
		return R.layout.aty_registerprotocol;
	}

	@Override
	protected void initialized() {
		intent=getIntent();
		state=intent.getIntExtra("pd", 1);
	}

	@Override
	protected void requestData() {
		// The reply arrives asynchronously in onComplete, so the title lines below run before any
		// content is shown.
		RequestNetwork.memberRegisterAgreement(this);
		
		toobar_right.setVisibility(View.GONE);
		if(state==1){
			toobar_title.setText("注册协议");
		}else{
			toobar_title.setText("消息详情");
		}
		// Tapping the toolbar title works as the back action and finishes the screen in onClick.
		toobar_title.setOnClickListener(this);
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		map=JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Only a reply whose URL contains "memberRegisterAgreement" and whose flag equals
		// "success" is handled; other replies are ignored.
		if(requestUrl.contains("memberRegisterAgreement")  && map.get("flag").equals("success")){
			// The "data" value is itself a JSON object, so it is parsed a second time to reach
			// "title" and "content".
			map=JSONUtils.parseKeyAndValueToMap(map.get("data"));
			registerprotocol_title1.setText(map.get("title"));
			// The content is HTML and goes through Html.fromHtml, so its tags become formatting
			// instead of literal text.
			registerprotocol_time.setText(Html.fromHtml(map.get("content")));
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view==toobar_title){
			finish();
		}

	}
}
