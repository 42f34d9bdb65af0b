/*
 * Shared screen for registration and password reset, chosen by the "pd" extra. RegisterModel sets
 * up the views and decodes clicks, calling back one of six listener methods. Each of these shows a
 * progress dialog and sends a request, and onComplete acts on the reply it matches by URL.
 * Registration sends a code, verifies it and then sets a password; on success it stores the login
 * data and moves to RecommendAty. A reset runs the same steps and closes on success.
 */
package com.alsavo.zbpt.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.model.RegisterModel;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.SharedPloginUtils;
import com.alsavo.zbpt.utils.TimeUtil;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RegisterAty extends BaseAty implements View.OnClickListener {
	private Map<String, String> map;

	private String yanzhengma;

	/**
	 * Phone number saved when registration is sent, because the register reply stores it as
	 * "phone_key".
	 */
	private String dianhua;

	@ViewInject(R.id.toobar_title)
	private TextView toobar_title;

	// 注册信息
	@ViewInject(R.id.register_bdtelephone)
	private TextView register_bdtelephone;

	@ViewInject(R.id.register_setpassword)
	private TextView register_setpassword;

	@ViewInject(R.id.register_sendyzm)
	private TextView register_sendyzm;

	@ViewInject(R.id.register_vs_show)
	private ViewStub register_vs_show;

	@ViewInject(R.id.register_yzcommit)
	private TextView register_yzcommit;

	@ViewInject(R.id.register_et_telephone)
	private EditText register_et_telephone;

	@ViewInject(R.id.register_et_yanzhengma)
	private EditText register_et_yanzhengma;

	@ViewInject(R.id.register_zcxy)
	private TextView register_zcxy;

	@ViewInject(R.id.register_isreader)
	private CheckBox register_isreader;

	private EditText register_include_et_password;
	private EditText register_include_et_cfpassword;
	private TextView register_include_bt_commit;

	@ViewInject(R.id.register_hidden)
	private LinearLayout register_hidden;

	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;

	private RegisterModel registerOption;
	private Intent intent;
	// 1 为注册, 2 为找回密码
	private int state;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_register;
	}

	@Override
	protected void initialized() {
		registerOption = RegisterModel.getInstance();
		intent = getIntent();
		// Defaults to registration when the extra is missing.
		state = intent.getIntExtra("pd", 1);
	}

	@Override
	protected void requestData() {
		// RegisterModel sets titles and visible views according to state.
		registerOption.initData(toobar_right, state, toobar_title, register_bdtelephone, register_setpassword,
				register_sendyzm, register_yzcommit, register_zcxy, this, register_hidden, register_isreader);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		registerOption.dian(v, register_sendyzm, state, register_yzcommit, register_et_telephone, register_et_yanzhengma,
				register_zcxy, this, toobar_title, register_vs_show, this, new RegisterModel.RegisterListener() {

					@Override
					public void load6(String dianhua, String password, String cfpassword) {
						showProgressDialog();
						RequestNetwork.resetPassword(dianhua, password, cfpassword, RegisterAty.this);
					}

					@Override
					public void load5(String dianhua, String password, String cfpassword) {
						showProgressDialog();
						RegisterAty.this.dianhua = dianhua;
						RequestNetwork.register(dianhua, password, cfpassword, RegisterAty.this);
					}

					// memberAccount checks the entered code, with type "2" here and "1" in load3.
					@Override
					public void load4(String dianhua, String yanzhengma) {
						showProgressDialog();
						RequestNetwork.memberAccount(dianhua, yanzhengma, null, "2", RegisterAty.this);
					}

					@Override
					public void load3(String dianhua, String yanzhengma) {
						showProgressDialog();
						RequestNetwork.memberAccount(dianhua, yanzhengma, null, "1", RegisterAty.this);
					}

					@Override
					public void load2(String dianhua) {
						showProgressDialog();
						RequestNetwork.sendVerify(dianhua, "retrieve", RegisterAty.this);
					}

					// "activate" is sent for a new account, and "retrieve" in load2 for a reset.
					@Override
					public void load1(String dianhua) {
						showProgressDialog();
						RequestNetwork.sendVerify(dianhua, "activate", RegisterAty.this);

					}
				});
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The first matching URL substring wins, so a URL containing several of these keys is
		// handled by the earliest branch.
		if (requestUrl.contains("sendVerify")) {
			if (map.get("flag").equals("success")) {
				// The countdown on the send button starts only after the server confirms the code
				// was sent.
				TimeUtil.timeJiShi(register_sendyzm).start();
			}
		} else if (requestUrl.contains("memberAccount")) {
			if (map.get("flag").equals("success")) {
				// A verified code hands control back to RegisterModel, along with the view stub
				// for the next step.
				registerOption.backtrack(this, register_vs_show, this);
			}
		} else if (requestUrl.contains("register")) {
			// Register and reset replies are matched on their message text, not on the flag.
			if (map.get("message").equals("注册成功")) {
				Intent intent = new Intent(this, RecommendAty.class);
				// The new member id arrives inside the nested "data" JSON. It is passed to
				// RecommendAty, stored locally and used as the push alias and tag, as in LoginAty.
				Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				intent.putExtra("m_id",map1.get("m_id"));
				ChenSharedPs.putStringValue(this, "phone_key", dianhua);
				SharedPloginUtils.putValue(this, "m_id", map1.get("m_id"));
				Set<String> set=new LinkedHashSet<>();
				set.add(map1.get("m_id"));
				JPushInterface.setAliasAndTags(this,map1.get("m_id"),set);
				startActivity(intent);
				finish();
			}
		} else if (requestUrl.contains("resetPassword")) {
			if (map.get("message").equals("重置密码成功")) {
				finish();
			}
		}
	}
}
