/*
 * Walks the courier and merchant certification flows from the Mine tab as members 18, 19 and 20,
 * reusing MineJobTest's mine, pick and showsPicture helpers. Each test stores the main controller
 * in the field main, which courierForm reads, so mine must be called first. Forms are filled by
 * typing and picking pictures, then submitted. The waiting screen that follows is checked for its
 * state radios and, on its rb_order page, for the details the server kept. choose hands a list
 * screen's result back without asserting that the list closed, unlike back.
 */
package com.alsavo.zbpt;

import static com.alsavo.zbpt.MineJobTest.mine;
import static com.alsavo.zbpt.MineJobTest.pick;
import static com.alsavo.zbpt.MineJobTest.showsPicture;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationAty;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationClassifyAty;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationSeekAty;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationThreeAty;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationThreeWaitAty;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationTwoAty;
import com.alsavo.zbpt.activity.mine.ChenMtAuthenticationAty;
import com.alsavo.zbpt.activity.mine.ChenMtAuthenticationThreeAty;
import com.alsavo.zbpt.activity.mine.ChenMtAuthenticationThreeWaitAty;
import com.alsavo.zbpt.activity.mine.location.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class CertifyJobTest extends AppTest {

	/**
	 * Set at the start of each test by MineJobTest.mine and read by courierForm and
	 * MineJobTest.back.
	 */
	private ActivityController<MainAty> main;

	/** Opens the courier form from Mine through the agreement. */
	private ChenAuthenticationAty courierForm() {
		main.get().findViewById(R.id.tv_me_menu_six).performClick();
		ChenAuthenticationThreeAty agreement = next(main.get(), ChenAuthenticationThreeAty.class);
		// The agreement text arrives by request, so its opening words are waited for before
		// agreeing.
		waitFor(() -> text(agreement, R.id.tv_content).startsWith("跑男须年满18周岁"));
		agreement.findViewById(R.id.tv_agreement_one).performClick();
		return next(agreement, ChenAuthenticationAty.class);
	}

	/** Picks row i of a list screen opened for a result and hands the result back to the screen that opened it. */
	private static void choose(Activity from, Activity list, int listId, int i) {
		ListView rows = (ListView) list.findViewById(listId);
		// Waits until row i exists; i also serves as the row id passed with the click.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > i);
		rows.performItemClick(null, i, i);
		shadowOf(from).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	@Test
	public void becomeACourierThenTheApplicationWaitsWithItsPhotos() throws IOException {
		main = mine("13800000018");
		ChenAuthenticationAty form = courierForm();
		type(form, R.id.et_authentication_one, "林一");
		type(form, R.id.et_authentication_two, "330102199001010018");
		type(form, R.id.et_authentication_three, "13800000018");
		// The numbers given to pick here are the ones showsPicture checks on the waiting screen,
		// so each photo is matched to its slot.
		pick(form, R.id.iv_authentication_one, 30, 20);
		pick(form, R.id.iv_authentication_two, 31, 20);
		pick(form, R.id.iv_authentication_three, 32, 20);
		send(form, R.id.tv_autherntication_one);
		ChenAuthenticationThreeWaitAty wait = next(form, ChenAuthenticationThreeWaitAty.class);
		// A fresh application shows rb_goods checked and rb_shop disabled.
		assertTrue("in progress", ((RadioButton) wait.findViewById(R.id.rb_goods)).isChecked());
		assertFalse("no result yet", wait.findViewById(R.id.rb_shop).isEnabled());

		// The rb_order page shows the submitted details once they have loaded by request.
		wait.findViewById(R.id.rb_order).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> text(wait, R.id.et_authentication_one).equals("林一"));
		assertEquals("330102199001010018", text(wait, R.id.et_authentication_two));
		showsPicture(wait, R.id.iv_authentication_one, 30);
		showsPicture(wait, R.id.iv_authentication_two, 31);
		showsPicture(wait, R.id.iv_authentication_three, 32);

		MineJobTest.back(main);
		main.get().findViewById(R.id.tv_me_menu_six).performClick();
		// Opened again from Mine, the same menu item now goes straight to the waiting screen with
		// delivery_status "2".
		assertEquals("2", next(main.get(), ChenAuthenticationThreeWaitAty.class).getIntent().getStringExtra("delivery_status"));
	}

	@Test
	public void becomeAMerchantWithTheShopsCategoryAddressAndLicence() throws IOException {
		main = mine("13800000019");
		main.get().findViewById(R.id.tv_me_menu_seven).performClick();
		ChenMtAuthenticationThreeAty agreement = next(main.get(), ChenMtAuthenticationThreeAty.class);
		waitFor(() -> text(agreement, R.id.tv_content).startsWith("商家须提供真实的营业执照"));
		agreement.findViewById(R.id.tv_agreement_one).performClick();
		ChenMtAuthenticationAty person = next(agreement, ChenMtAuthenticationAty.class);
		type(person, R.id.et_authentication_one, "周二");
		type(person, R.id.et_authentication_two, "330102199001010019");
		type(person, R.id.et_authentication_three, "13800000019");
		pick(person, R.id.iv_authentication_one, 33, 20);
		pick(person, R.id.iv_authentication_two, 34, 20);
		pick(person, R.id.iv_authentication_three, 35, 20);
		person.findViewById(R.id.tv_autherntication_one).performClick();

		ChenAuthenticationTwoAty shop = next(person, ChenAuthenticationTwoAty.class);
		type(shop, R.id.et_authentication_one, "周记果铺");
		shop.findViewById(R.id.et_authentication_two).performClick();
		// Classify row 2 sets the shop category to 水果.
		choose(shop, next(shop, ChenAuthenticationClassifyAty.class), R.id.lv_classify, 2);
		assertEquals("水果", text(shop, R.id.et_authentication_two));
		shop.findViewById(R.id.et_authentication_three).performClick();
		ChenAuthenticationSeekAty seek = next(shop, ChenAuthenticationSeekAty.class);
		seek.findViewById(R.id.tv_seek_one).performClick();
		// City row 0 is 杭州市; a search for 断桥 then gives the address chosen from row 0, which the
		// waiting screen later shows as 北山街1号.
		choose(seek, next(seek, MainActivity.class), R.id.lv_city, 0);
		assertEquals("杭州市", text(seek, R.id.tv_seek_one));
		type(seek, R.id.et_seek_one, "断桥");
		((EditText) seek.findViewById(R.id.et_seek_one)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		choose(shop, seek, R.id.lv_seek_one, 0);
		type(shop, R.id.et_authentication_four, "5号");
		send(shop, R.id.tv_autherntication_one);
		// Without the picture in iv_authentication_two the shop form is refused; once it is
		// picked, the submit goes through.
		assertEquals("the licence is wanted too", "商家信息不完整！", ShadowToast.getTextOfLatestToast());
		pick(shop, R.id.iv_authentication_two, 36, 20);
		send(shop, R.id.tv_autherntication_one);

		ChenMtAuthenticationThreeWaitAty wait = next(shop, ChenMtAuthenticationThreeWaitAty.class);
		assertTrue("in progress", ((RadioButton) wait.findViewById(R.id.rb_goods)).isChecked());
		wait.findViewById(R.id.rb_order).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> text(wait, R.id.et_authentication_four).equals("周记果铺"));
		assertEquals("周二", text(wait, R.id.et_authentication_one));
		assertEquals("水果", text(wait, R.id.et_authentication_five));
		assertEquals("北山街1号", text(wait, R.id.et_authentication_six));
		assertEquals("5号", text(wait, R.id.et_authentication_seven));
		showsPicture(wait, R.id.iv_authentication_one, 33);
		// The person's first photo (33) and the licence (36) come back in slots one and four.
		showsPicture(wait, R.id.iv_authentication_four, 36);
	}

	@Test
	public void anIncompleteCourierFormIsRefusedWithItsOwnMessages() throws IOException {
		main = mine("13800000019");
		ChenAuthenticationAty form = courierForm();
		form.findViewById(R.id.tv_autherntication_one).performClick();
		// An empty form is refused for its identity fields first; with them filled and the third
		// picture missing, the message becomes the photo one, and no screen opens.
		assertEquals("身份信息不完整", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_authentication_one, "周二");
		type(form, R.id.et_authentication_two, "330102199001010019");
		type(form, R.id.et_authentication_three, "13800000019");
		pick(form, R.id.iv_authentication_one, 30, 20);
		pick(form, R.id.iv_authentication_two, 31, 20);
		form.findViewById(R.id.tv_autherntication_one).performClick();
		assertEquals("照片信息不完整！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void aRefusedApplicationOffersToApplyAgainFromTheForm() {
		main = mine("13800000020");
		main.get().findViewById(R.id.tv_me_menu_six).performClick();
		ChenAuthenticationThreeWaitAty courier = next(main.get(), ChenAuthenticationThreeWaitAty.class);
		// Member 20 was refused in both flows; once the failure text has loaded, tv_threee leads
		// back through the agreement to a new form.
		waitFor(() -> text(courier, R.id.tv_rzgc).equals("认证失败"));
		courier.findViewById(R.id.tv_threee).performClick();
		ChenAuthenticationThreeAty again = next(courier, ChenAuthenticationThreeAty.class);
		again.findViewById(R.id.tv_agreement_one).performClick();
		next(again, ChenAuthenticationAty.class);

		MineJobTest.back(main);
		main.get().findViewById(R.id.tv_me_menu_seven).performClick();
		ChenMtAuthenticationThreeWaitAty merchant = next(main.get(), ChenMtAuthenticationThreeWaitAty.class);
		waitFor(() -> text(merchant, R.id.tv_rzgc).equals("认证失败"));
		merchant.findViewById(R.id.tv_threee).performClick();
		ChenMtAuthenticationThreeAty anew = next(merchant, ChenMtAuthenticationThreeAty.class);
		anew.findViewById(R.id.tv_agreement_one).performClick();
		next(anew, ChenMtAuthenticationAty.class);
	}
}
