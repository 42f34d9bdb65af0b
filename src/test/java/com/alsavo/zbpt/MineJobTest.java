/*
 * Robolectric tests of the Mine tab and the screens it opens: profile editing, settings (cache,
 * push, logout, password, bound phone), the wallet when the member centre fails to load, feedback,
 * about and sharing. mine, tab and back take the main screen to the Mine tab and back again,
 * waiting for its replies. These helpers, pick, showsPicture and confirm are static and
 * package-visible. Each test sets the field main, which settings() reads. Results of finished
 * screens are handed back with receiveResult, and password or phone changes are checked by logging
 * in again with the old and new values.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.alsavo.zbpt.activity.LoginAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenMineEditAty;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyAty;
import com.alsavo.zbpt.activity.mine.ChenMinePasswordAty;
import com.alsavo.zbpt.activity.mine.ChenMineSetAty;
import com.alsavo.zbpt.activity.mine.ChenRegardAty;
import com.alsavo.zbpt.activity.mine.ChenRetroactionAty;
import com.alsavo.zbpt.activity.mine.ChenSetPhoneOneAty;
import com.alsavo.zbpt.activity.mine.ChenSetPhoneTwoAty;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.SharedPloginUtils;
import com.milatec.frame.ui.PopupSelectImage;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MineJobTest extends AppTest {

	/**
	 * The current test's main screen; settings() reads it, so each test assigns it before opening
	 * settings.
	 */
	private ActivityController<MainAty> main;

	/** Logs in, opens the app on the Mine tab and waits for the member centre. */
	static ActivityController<MainAty> mine(String phone) {
		// Every member these tests log in as uses the password 123456 until a test changes it.
		logIn(phone, "123456");
		ActivityController<MainAty> main = Robolectric.buildActivity(MainAty.class).setup();
		tab(main, R.id.main_mine);
		return main;
	}

	/** Taps a tab of the main screen and waits for what it loads (the tab's fragment is added after the tap). */
	static void tab(ActivityController<MainAty> main, int id) {
		main.get().findViewById(id).performClick();
		// Running the looper lets the fragment be added; waitForReplies then lets its requests
		// come back before the caller reads the tab.
		shadowOf(Looper.getMainLooper()).idle();
		waitForReplies();
	}

	/** Comes back to the main screen from the screens opened over it. */
	static void back(ActivityController<MainAty> main) {
		// Pausing and resuming runs what the screen does on resume, as when the screens above it
		// close; the wait lets the requests this starts return.
		main.pause().resume();
		waitForReplies();
	}

	/** Picks a w x h photo from the gallery through the app's image picker for the picture slot clicked. */
	static void pick(Activity form, int slot, int w, int h) throws IOException {
		// The slot opens the picker screen, whose album item starts a gallery request. The gallery
		// result carries a real PNG of w by h pixels, the picker receives it, and what the picker
		// finishes with is handed to the form. Robolectric delivers neither result itself, so both
		// hand-offs are made here and in this order: the picker must have its result before its
		// result code and intent are read.
		form.findViewById(slot).performClick();
		PopupSelectImage picker = next(form, PopupSelectImage.class);
		picker.findViewById(R.id.popup_select_image_album).performClick();
		File photo = File.createTempFile("photo", ".png", picker.getFilesDir());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real image is written so the picked URI decodes to exactly w by h pixels; PNG
			// ignores the quality argument.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// The form receives the picker's result under the intent that started the picker, matching
		// its own request.
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Waits until the image view shows a picture of this width (the stand-in's own pictures are 64 wide). */
	static void showsPicture(Activity a, int id, int width) {
		waitFor(() -> {
			Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
			// A fading load shows a TransitionDrawable whose layer 1 is the new picture, so that
			// layer is measured; any other drawable is checked as it is.
			d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
			// The width tells the picked picture apart; for example a 40 by 30 avatar is 40 wide.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
		});
	}

	/** Clicks the button with this text in the dialog shown last. */
	static void confirm(String button) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any text containing the word, ignoring case, so only Buttons
		// are kept and the first is clicked. If none matches, get() throws NoSuchElementException
		// and the test fails.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
	}

	private ChenMineSetAty settings() {
		// The settings icon on Mine; main must be set first.
		main.get().findViewById(R.id.iv_me_one).performClick();
		return next(main.get(), ChenMineSetAty.class);
	}

	@Test
	public void editTheNicknameAndAvatarAndMineShowsThem() throws IOException {
		// Member 18 starts with the nickname 小林.
		main = mine("13800000018");
		assertEquals("小林", text(main.get(), R.id.tv_me_one));
		main.get().findViewById(R.id.tv_me_three).performClick();
		ChenMineEditAty edit = next(main.get(), ChenMineEditAty.class);
		// The edit form is filled by a reply, so the old nickname is awaited before anything is
		// typed over it.
		waitFor(() -> text(edit, R.id.tv_set_three).equals("小林"));
		// A 40 by 30 avatar, so a width of 40 later proves that Mine shows this picture.
		pick(edit, R.id.layout_touxiang, 40, 30);
		type(edit, R.id.tv_set_three, "林小林");
		send(edit, R.id.tv_edit_four);
		assertTrue(edit.isFinishing());

		// The finished edit's result goes to Mine by hand, then Mine resumes and reloads to show
		// the new name and avatar.
		shadowOf(main.get()).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		back(main);
		assertEquals("林小林", text(main.get(), R.id.tv_me_one));
		showsPicture(main.get(), R.id.im_mine_shop_logo, 40);
	}

	@Test
	public void settingsShowAndClearTheCacheAndKeepPushOffUntilTurnedOn() throws IOException {
		main = mine("13800000018");
		// 4096 bytes in the cache directory make the shown cache size non-zero before it is
		// cleared.
		File junk = new File(main.get().getCacheDir(), "junk");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write(new byte[4096]);
		}
		ChenMineSetAty set = settings();
		assertNotEquals("0B", text(set, R.id.tv_set_four));
		// Clearing asks for confirmation; afterwards the size reads 0B and the file is gone.
		set.findViewById(R.id.tv_set_three).performClick();
		confirm("确认");
		assertEquals("0B", text(set, R.id.tv_set_four));
		assertFalse(junk.exists());

		// The toggle stops push at once; a new settings screen must read that state and show the
		// toggle off, and turning it on again resumes push.
		set.findViewById(R.id.togglebutton2).performClick();
		assertTrue(JPushInterface.isPushStopped(set));
		ChenMineSetAty again = settings();
		ToggleButton push = (ToggleButton) again.findViewById(R.id.togglebutton2);
		assertFalse("push stays off", push.isChecked());
		push.performClick();
		assertFalse(JPushInterface.isPushStopped(again));
	}

	@Test
	public void logOutThenMineShowsTheNextMemberToLogIn() {
		main = mine("13800000018");
		ChenMineSetAty set = settings();
		// tv_edit_four is the logout item here. After confirming, settings closes, the stored
		// member id is gone so the default a comes back, and Home is selected.
		set.findViewById(R.id.tv_edit_four).performClick();
		confirm("确认");
		assertTrue(set.isFinishing());
		assertEquals("a", SharedPloginUtils.getValue(set, "m_id", "a"));
		assertTrue(((RadioButton) main.get().findViewById(R.id.main_home)).isChecked());
		back(main);

		// Logged out, Mine opens the login screen instead; another member logs in, and once Mine
		// reloads it shows that member's name.
		main.get().findViewById(R.id.main_mine).performClick();
		LoginAty login = next(main.get(), LoginAty.class);
		type(login, R.id.login_et_telephone, "13800000000");
		type(login, R.id.login_et_password, "123456");
		send(login, R.id.login_commit);
		back(main);
		tab(main, R.id.main_mine);
		assertEquals("测试用户", text(main.get(), R.id.tv_me_one));
	}

	@Test
	public void changeThePasswordOnlyWithTheRightOldOne() {
		main = mine("13800000019");
		ChenMineSetAty set = settings();
		set.findViewById(R.id.tv_set_five).performClick();
		ChenMinePasswordAty password = next(set, ChenMinePasswordAty.class);
		// A wrong old password, with a new password typed the same twice.
		type(password, R.id.et_set_one, "000000");
		type(password, R.id.et_set_two, "654321");
		type(password, R.id.et_set_three, "654321");
		password.findViewById(R.id.tv_password_one).performClick();
		// logIn returning a finishing screen means the login was accepted, so 123456 still working
		// shows the change was refused; the form also stays open.
		assertTrue("a wrong old password leaves it", logIn("13800000019", "123456").isFinishing());
		assertFalse(password.isFinishing());

		// Only the old password is corrected, and the new fields keep 654321; afterwards 123456
		// fails and 654321 logs in.
		type(password, R.id.et_set_one, "123456");
		password.findViewById(R.id.tv_password_one).performClick();
		waitFor(password::isFinishing);
		assertFalse(logIn("13800000019", "123456").isFinishing());
		assertTrue(logIn("13800000019", "654321").isFinishing());
	}

	@Test
	public void changeTheBoundPhoneWithACodeToEachNumber() {
		String old = "13800000022", phone = "13800000088";
		main = mine(old);
		ChenMineSetAty set = settings();
		// The bound number is shown masked, keeping the first three and the last four digits:
		// 13800000022 gives 138****0022.
		assertEquals("138****0022", text(set, R.id.tv_set_seven));
		set.findViewById(R.id.tv_set_six).performClick();
		ChenSetPhoneOneAty one = next(set, ChenSetPhoneOneAty.class);
		// Step one is prefilled with the current number; asking for a code makes the server record
		// one for it, which the test waits for and types.
		assertEquals(old, text(one, R.id.et_phone_one));
		one.findViewById(R.id.tv_phone_three).performClick();
		waitFor(() -> server.verifyCode(old) != null);
		type(one, R.id.et_phone_two, server.verifyCode(old));
		one.findViewById(R.id.tv_phone_four).performClick();
		waitFor(one::isFinishing);

		ChenSetPhoneTwoAty two = next(one, ChenSetPhoneTwoAty.class);
		type(two, R.id.et_phone_one, phone);
		two.findViewById(R.id.tv_phone_three).performClick();
		waitFor(() -> server.verifyCode(phone) != null);
		// A code that cannot be the right one: 000001 if the real code is 000000, otherwise
		// 000000.
		type(two, R.id.et_phone_two, "000000".equals(server.verifyCode(phone)) ? "000001" : "000000");
		two.findViewById(R.id.tv_phone_four).performClick();
		// The wrong code leaves the old number able to log in and the second step open.
		assertTrue("a wrong code keeps the phone", logIn(old, "123456").isFinishing());
		assertFalse(two.isFinishing());

		type(two, R.id.et_phone_two, server.verifyCode(phone));
		two.findViewById(R.id.tv_phone_four).performClick();
		waitFor(two::isFinishing);
		// With the right code the stored phone_key changes, the old number no longer logs in and
		// the new one does.
		assertEquals(phone, ChenSharedPs.getStringValue(two, "phone_key", ""));
		assertFalse(logIn(old, "123456").isFinishing());
		assertTrue(logIn(phone, "123456").isFinishing());
	}

	@Test
	public void balanceAndApplicationsTappedWhileTheMemberCentreCouldNotLoad() {
		logIn("13800000018", "123456");
		main = Robolectric.buildActivity(MainAty.class).setup();
		// The main screen's first requests finish against the working address before the address
		// is changed.
		waitForReplies();
		// Requests to port 1 on the loopback address fail, so the Mine tab cannot load; the
		// address is restored at once so later taps reach the server again.
		System.setProperty("api.base", "http://127.0.0.1:1");
		tab(main, R.id.main_mine);
		System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
		// With no member data loaded, the sixth and seventh menu items start nothing.
		main.get().findViewById(R.id.tv_me_menu_six).performClick();
		main.get().findViewById(R.id.tv_me_menu_seven).performClick();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		// The balance still opens the wallet, which loads by itself and shows a zero balance.
		main.get().findViewById(R.id.tv_me_four).performClick();
		ChenMineMoneyAty wallet = next(main.get(), ChenMineMoneyAty.class);
		waitFor(() -> text(wallet, R.id.tv_money_three).equals("￥0.00"));
	}

	@Test
	public void sendFeedbackAndReadAbout() {
		main = mine("13800000018");
		main.get().findViewById(R.id.tv_me_menu_eight).performClick();
		ChenRetroactionAty feedback = next(main.get(), ChenRetroactionAty.class);
		// Name, phone and text are all filled, and the title's second button submits, closing the
		// form.
		type(feedback, R.id.et_retroaction_one, "小林");
		type(feedback, R.id.et_retroaction_two, "13800000018");
		type(feedback, R.id.et_retroaction_three, "希望多些水果店");
		send(feedback, R.id.tv_title_two);
		assertTrue(feedback.isFinishing());

		main.get().findViewById(R.id.tv_me_menu_nine).performClick();
		ChenRegardAty about = next(main.get(), ChenRegardAty.class);
		// The about page's texts come from a reply.
		waitForReplies();
		assertEquals("众帮跑腿 V1.0", text(about, R.id.tv_regard_one));
		assertEquals("Copyright © 2016 杭州同城配送 版权所有", text(about, R.id.tv_regard_two));
	}

	@Test
	public void shareTheAppByQqAndWeChatAndShowTheHotline() {
		main = mine("13800000018");
		assertEquals("客服电话: 400-800-1234", text(main.get(), R.id.tv_zongbudianhua));
		// Installing a package with this name makes the package manager report that app as
		// present.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		// For each way, the share item opens a popup, and tapping the way shows 分享成功 and closes
		// the popup. The toast is reset so the next round cannot pass on this round's toast.
		for (int way : new int[] { R.id.shape_qq, R.id.shape_weixin }) {
			main.get().findViewById(R.id.tv_me_six).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(way).performClick();
			waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(popup.isShowing());
			ShadowToast.reset();
		}
	}
}
