/*
 * Robolectric tests that walk whole account flows through the screens: registering with an SMS
 * code, logging in, naming a referee, and resetting a forgotten password. Each step types into
 * views and clicks buttons through AppTest helpers, and reads the expected SMS code from its
 * server.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;


import com.alsavo.zbpt.activity.LoginAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.RecommendAty;
import com.alsavo.zbpt.activity.RegisterAty;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountJobTest extends AppTest {

	@Test
	public void registerWithTheSmsCodeLogInOnlyWithTheRightPasswordThenNameAReferee() {
		String phone = "13912345678";
		LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
		login.findViewById(R.id.toobar_right).performClick();
		RegisterAty register = next(login, RegisterAty.class);
		type(register, R.id.register_et_telephone, phone);
		send(register, R.id.register_sendyzm);
		// Picks a code that must be wrong: if the server's code is "000000" it types "000001",
		// otherwise it types "000000".
		type(register, R.id.register_et_yanzhengma, "000000".equals(server.verifyCode(phone)) ? "000001" : "000000");
		send(register, R.id.register_yzcommit);
		// The password field is looked up by id and must be absent from the view tree while the
		// code is unverified.
		assertNull("a wrong code keeps the password form hidden", register.findViewById(R.id.register_include_et_password));
		type(register, R.id.register_et_yanzhengma, server.verifyCode(phone));
		send(register, R.id.register_yzcommit);
		type(register, R.id.register_include_et_password, "secret1");
		type(register, R.id.register_include_et_cfpassword, "secret1");
		send(register, R.id.register_include_bt_commit);
		assertTrue(register.isFinishing());
		RecommendAty recommend = next(register, RecommendAty.class);
		String mId = recommend.getIntent().getStringExtra("m_id");
		// Registration must store the new member id; the default "a" would come back if it had
		// not.
		assertEquals(mId, SharedPloginUtils.getValue(register, "m_id", "a"));

		// Resets the stored id to the default so the next assertion can tell whether a failed
		// login wrote one.
		SharedPloginUtils.putValue(register, "m_id", "a");
		LoginAty wrong = logIn(phone, "secret2");
		assertFalse(wrong.isFinishing());
		assertEquals("a", SharedPloginUtils.getValue(wrong, "m_id", "a"));

		LoginAty right = logIn(phone, "secret1");
		assertTrue(right.isFinishing());
		assertEquals(mId, SharedPloginUtils.getValue(right, "m_id", "a"));
		// A successful login must also set the push alias to the member id.
		assertEquals("pushes target the member", mId, JPushInterface.getAlias(right));

		// The first referee number must be refused, while the second is the number the reset test
		// logs in with.
		type(recommend, R.id.tuijianren, "13700000000");
		send(recommend, R.id.tv_go);
		assertFalse("an unknown referee is refused", recommend.isFinishing());
		type(recommend, R.id.tuijianren, "13800000000");
		send(recommend, R.id.tv_go);
		assertTrue(recommend.isFinishing());
		next(recommend, MainAty.class);
		// Reaching MainAty must show the voucher dialog.
		assertTrue("the voucher is announced once", dialogShows("送您20元购物券,快去买买买吧!"));
	}

	@Test
	public void resetAForgottenPasswordWithTheSmsCode() {
		String phone = "13800000000";
		LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
		// The forgot-password link opens the same RegisterAty screen with the same field ids.
		login.findViewById(R.id.login_wjmm).performClick();
		RegisterAty reset = next(login, RegisterAty.class);
		type(reset, R.id.register_et_telephone, phone);
		send(reset, R.id.register_sendyzm);
		type(reset, R.id.register_et_yanzhengma, server.verifyCode(phone));
		send(reset, R.id.register_yzcommit);
		type(reset, R.id.register_include_et_password, "newpass");
		type(reset, R.id.register_include_et_cfpassword, "newpass");
		send(reset, R.id.register_include_bt_commit);
		assertTrue(reset.isFinishing());

		// After the reset, the old password "123456" must fail and only the new one may log in.
		assertFalse(logIn(phone, "123456").isFinishing());
		assertTrue(logIn(phone, "newpass").isFinishing());
	}
}
