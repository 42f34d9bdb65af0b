/*
 * Login screen that posts the phone and password. On success it stores the account and member id
 * locally, registers the member id with push, and closes. The header and forgot-password links
 * open RegisterAty with "pd" 1 for registration or 2 for a password reset.
 */
package com.alsavo.zbpt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LoginAty extends BaseAty{

	@ViewInject(R.id.toobar_title)
	private TextView toobar_title;

	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;
	//电话号码
	@ViewInject(R.id.login_et_telephone)
	private EditText login_et_telephone;

	//密码
	@ViewInject(R.id.login_et_password)
    private EditText login_et_password;

	//获取资料
	private String telephone;
	private String password;

	private Map<String,String> map;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_login;
	}

	@Override
	protected void initialized() {
	}
	@Override
	protected void requestData() {
	}

	@Override
	@OnClick({R.id.login_commit,R.id.toobar_right,R.id.login_wjmm})
	public void onClick(View view){
		super.onClick(view);
		Bundle options=null;
		switch (view.getId()){
			case R.id.toobar_right:
				options=new Bundle();
				options.putInt("pd", 1);
				startActivity(RegisterAty.class, options);
				break;
			case R.id.login_commit:
				telephone=login_et_telephone.getText().toString();
				password=login_et_password.getText().toString();
				showProgressDialog();
				RequestNetwork.Login(telephone, password, this);
				break;
			case R.id.login_wjmm:
				options=new Bundle();
				options.putInt("pd", 2);
				startActivity(RegisterAty.class, options);
				break;

		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
			// Every response is parsed first and then matched to its request by a substring of the
			// URL.
			map= JSONUtils.parseKeyAndValueToMap(jsonStr);
			if(requestUrl.contains("Login")){
				if(map.get("flag").equals("success")) {
					// On success the "data" field holds a nested JSON object, which is parsed
					// again into the same map to read account and m_id.
					map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
					ChenSharedPs.putStringValue(LoginAty.this, "phone_key", map.get("account"));
					SharedPloginUtils.putValue(LoginAty.this, "m_id", map.get("m_id"));
					Set<String> set=new LinkedHashSet<>();
					// The member id serves as both the push alias and its only tag, so pushes can
					// target this member.
					set.add(map.get("m_id"));
					JPushInterface.setAliasAndTags(this,map.get("m_id"),set);
					// Closing returns to whichever screen opened login; if the flag is not
					// success, the screen stays open.
					finish();
				}
			}
	}
}
