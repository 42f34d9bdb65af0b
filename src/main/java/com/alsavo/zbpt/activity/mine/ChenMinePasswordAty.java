/*
 * Changes the logged-in member's password using three text fields. The submit click reads the
 * fields and the stored member id. With no member it sends the user to the login screen; otherwise
 * it sends the request. onComplete shows the server's message and closes the screen on success.
 */
package com.alsavo.zbpt.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.LoginAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

/**
 * 修改登录密码
 */
public class ChenMinePasswordAty extends BaseAty {

	@ViewInject(R.id.tv_set_title)private TextView tv_set_title;
	@ViewInject(R.id.et_set_one)EditText et_set_one;
	@ViewInject(R.id.et_set_two)EditText et_set_two;
	@ViewInject(R.id.et_set_three)EditText et_set_three;
	private Map<String, String> map;
	
	
	@OnClick({R.id.tv_set_title,R.id.tv_password_one})
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_set_title:
			finish();
			break;
		case R.id.tv_password_one:
			
			
			// The three inputs are passed in field order with no local check, even when they are
			// empty.
			String p1=et_set_one.getText().toString();
			String p2=et_set_two.getText().toString();
			String p3=et_set_three.getText().toString();
			String mid=SharedPloginUtils.getValue(this, "m_id", "a");
			
			// "a" is the stored id when no member is logged in, the same value that logout on the
			// settings screen writes.
			if(mid.equals("a")){
				showToast("您还没有登录！请登录。");
				startActivity(LoginAty.class, null);
			}else{
				RequestNetwork.Modifypassword(mid, p1, p2, p3, this);
			}
			
			
			
			break;
		}

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {

		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Only a success flag closes the screen, and the server's own message text is shown as the
		// toast.
		if(requestUrl.contains("Modifypassword") && map.get("flag").equals("success")){
			showToast(map.get("message"));
			finish();
		}
		
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_mine_password;
	}

	@Override
	protected void initialized() {

		tv_set_title.setText("修改账户密码");
	
	}

	@Override
	protected void requestData() {
	 
	}
	

}
