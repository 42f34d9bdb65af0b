/*
 * One shared instance runs a two-step phone registration or password-reset form; state 1 selects
 * registration and any other value selects reset. initData sets titles and wires clicks. dian
 * routes each click to a RegisterListener callback chosen by which view was hit and by state.
 * backtrack switches to the second step by hiding the first-step area, recoloring the step headers
 * and inflating the password form. The phone number is captured on the send-code click and reused
 * by the later verify and password callbacks.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.frame.ui.R;
import com.alsavo.zbpt.activity.RegisterAty;
import com.alsavo.zbpt.activity.RegisterProtocol;

public class RegisterModel {
	private static RegisterModel registerOption;
	private LinearLayout register_hidden;
	private TextView register_bdtelephone;
	private TextView register_setpassword;
	private EditText register_include_et_password;
	private EditText register_include_et_cfpassword;
	private TextView register_include_bt_commit;

	/**
	 * Holds the number read at the last send-code click. It is null until such a click, and text
	 * typed afterwards is not picked up until the next send-code click.
	 */
	String phone;

	private RegisterModel() {
	}

	public static RegisterModel getInstance() {
		if (registerOption == null) {
			registerOption = new RegisterModel();
		}
		return registerOption;
	}

	public void initData(TextView toobar_right, int state,
			TextView toobar_title, TextView register_bdtelephone,
			TextView register_setpassword, TextView register_sendyzm,
			TextView register_yzcommit, TextView register_zcxy,
			View.OnClickListener listener, LinearLayout register_hidden,
			CheckBox register_isreader) {

		this.register_bdtelephone = register_bdtelephone;
		this.register_setpassword = register_setpassword;
		this.register_hidden = register_hidden;

		// For states other than 1, the step headers are relabeled and the protocol link and its
		// checkbox are hidden. In that mode only send-code, verify and title clicks are wired
		// here.
		toobar_right.setVisibility(View.GONE);

		if (state == 1) {
			toobar_title.setText("注册");
		} else {
			toobar_title.setText("重置密码");
			register_bdtelephone.setText("安全验证");
			register_setpassword.setText("设置密码");
			register_zcxy.setVisibility(View.GONE);
			register_isreader.setVisibility(View.GONE);
		}

		register_sendyzm.setOnClickListener(listener);
		register_yzcommit.setOnClickListener(listener);
		register_zcxy.setOnClickListener(listener);
		toobar_title.setOnClickListener(listener);
	}

	/**
	 * ViewStub.inflate can succeed only once per stub, so this must run a single time per screen.
	 * The password fields and commit button stay null until it runs, so commit clicks are only
	 * recognized afterward.
	 */
	public void backtrack(Context c, ViewStub register_vs_show,
			View.OnClickListener listener) {

		register_hidden.setVisibility(View.GONE);

		register_setpassword
				.setTextColor(c.getResources().getColor(R.color.orange));
		register_bdtelephone
				.setTextColor(Color.BLACK);

		View inflate = register_vs_show.inflate();

		register_include_et_password = (EditText) inflate
				.findViewById(com.alsavo.zbpt.activity.R.id.register_include_et_password);
		register_include_et_cfpassword = (EditText) inflate
				.findViewById(com.alsavo.zbpt.activity.R.id.register_include_et_cfpassword);
		register_include_bt_commit = (TextView) inflate
				.findViewById(com.alsavo.zbpt.activity.R.id.register_include_bt_commit);

		register_include_bt_commit.setOnClickListener(listener);
	}

	public void dian(View v, TextView register_sendyzm, int state,
			TextView register_yzcommit, EditText register_et_telephone,
			EditText register_et_yanzhengma, TextView register_zcxy, Context c,
			TextView toobar_title, ViewStub register_vs_show,
			View.OnClickListener listener, RegisterListener listener1) {
		String yanzhengma;
		String pwd1;
		String pwd2;
		if (v == register_sendyzm) {
			if (state == 1) {
				phone = register_et_telephone.getText().toString();
				// An empty field skips the callback entirely. The code is still sent to load3 or
				// load4 later with whatever phone was stored before.
				if( !phone.equals("") )
					listener1.load1(phone);
			} else {
				phone = register_et_telephone.getText().toString();
				if( !phone.equals("") )
					listener1.load2(phone);
			}
		} else if (register_yzcommit == v) {
			yanzhengma = register_et_yanzhengma.getText().toString();
			if (state == 1) {
				// The verify step passes the stored phone, not the current field text. It may
				// therefore be null if send-code was never pressed.
				listener1.load3(phone, yanzhengma);
			} else {
				listener1.load4(phone, yanzhengma);
			}
		} else if (v == register_zcxy) {
			Bundle options = new Bundle();
			// The protocol activity receives the integer extra "pd" set to 1.
			options.putInt("pd", 1);
			((RegisterAty) c).startActivity(new Intent(c,
					RegisterProtocol.class).putExtras(options));
		} else if (toobar_title == v) {
			((RegisterAty) c).finish();
		} else if (v == register_include_bt_commit) {
			pwd1 = register_include_et_password.getText().toString();
			pwd2 = register_include_et_cfpassword.getText().toString();

			// The password and confirmation are passed unchecked. Comparing them is left to load5
			// or load6.
			if (state == 1) {
				listener1.load5(phone, pwd1, pwd2);
			} else {
				listener1.load6(phone, pwd1, pwd2);
			}
		}
	}

	/**
	 * Odd-numbered callbacks serve registration and even-numbered ones serve reset. The pairs are
	 * send code (1/2), verify code (3/4) and submit password (5/6).
	 */
	public interface RegisterListener {
		public void load1(String phone);
		public void load2(String phone);
		public void load3(String phone, String yanzhengma);
		public void load4(String phone, String yanzhengma);
		public void load5(String phone, String pwd1, String pwd2);
		public void load6(String phone, String pwd1, String pwd2);
	}
}
