/*
 * Robolectric tests of the member's orders of the three kinds (shop, errand and group) and of
 * evaluations. Each walks from the Mine tab through 我的订单 into an order screen, its ViewPager tabs
 * and the order detail screens. The navigation helpers mine, orders, tab, open and start take the
 * intent each tap starts with getNextStartedActivity and build the target screen from it. answer
 * clicks dialog buttons, while pickPhoto and pullUp script the image picker and paging. Lists
 * reload when the order screen is paused and resumed, and waits poll rows or shown until replies
 * change them.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityPaymentWayAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.activity.home.PaymentWayAty;
import com.alsavo.zbpt.activity.mine.ChenEvaluateAty;
import com.alsavo.zbpt.activity.mine.ChenMyCityAty;
import com.alsavo.zbpt.activity.mine.ChenMyDetails2Aty;
import com.alsavo.zbpt.activity.mine.ChenMyDetails3Aty;
import com.alsavo.zbpt.activity.mine.ChenMyDetailsAty;
import com.alsavo.zbpt.activity.mine.ChenMyEvaluate2Aty;
import com.alsavo.zbpt.activity.mine.ChenMyEvaluateAty;
import com.alsavo.zbpt.activity.mine.ChenMyGroupAty;
import com.alsavo.zbpt.activity.mine.ChenMyIndentAty;
import com.alsavo.zbpt.activity.mine.ChenMyShoppingAty;
import com.alsavo.zbpt.widget.StarBarView;
import com.milatec.frame.ui.PopupSelectImage;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** My orders (member 16's seeded orders of each kind, as merchants and couriers moved them on) and evaluations. */
public class OrdersJobTest extends AppTest {

	@Test
	public void shopOrdersByTabCancelTheUnpaidOneAndConfirmTheDeliveredOne() {
		// Member 16's shop orders: three in all, one of them unpaid.
		ActivityController<ChenMyShoppingAty> screen = orders(mine(), R.id.tv_indent_one, ChenMyShoppingAty.class);
		assertEquals(3, rows(tab(screen, 0)).size());
		ListView unpaid = tab(screen, 1);
		assertEquals(1, rows(unpaid).size());
		// The detail shows the amount due, ￥18.00, and paying passes the same amount, without the
		// sign, to the payment screen.
		ChenMyDetailsAty detail = open(screen, unpaid, 0, ChenMyDetailsAty.class).get();
		waitFor(() -> text(detail, R.id.orderdetail_state).equals("待支付"));
		assertEquals("￥18.00", text(detail, R.id.orderdetail_shifu));
		detail.findViewById(R.id.tv_detail_two).performClick();
		assertEquals("18.00", next(detail, CommodityPaymentWayAty.class).getIntent().getStringExtra("money"));
		// tv_detail_one cancels after a confirmation; the detail closes, and once the order screen
		// resumes and reloads, the unpaid tab is empty.
		detail.findViewById(R.id.tv_detail_one).performClick();
		answer("确认");
		waitFor(detail::isFinishing);
		screen.pause().resume();
		waitFor(() -> rows(unpaid).isEmpty());

		// The order awaiting receipt shows a 5.00 coupon, and its shop link opens merchant 1.
		ListView received = tab(screen, 2);
		ChenMyDetailsAty paid = open(screen, received, 0, ChenMyDetailsAty.class).get();
		waitFor(() -> text(paid, R.id.orderdetail_state).equals("待收货"));
		assertEquals("-￥5.00", text(paid, R.id.orderdetail_youhuijuan));
		paid.findViewById(R.id.tv_details_one).performClick();
		assertEquals("1", next(paid, MerchantListAty.class).getIntent().getStringExtra("merchant_id"));
		// Confirming receipt moves the order to 待评价 and turns the same button into 立即评价; the order
		// leaves the received tab and a 西湖小厨 row appears in the to-evaluate tab.
		paid.findViewById(R.id.tv_detail_two).performClick();
		answer("确认");
		waitFor(() -> text(paid, R.id.orderdetail_state).equals("待评价"));
		assertEquals("立即评价", text(paid, R.id.tv_detail_two));
		screen.pause().resume();
		waitFor(() -> rows(received).isEmpty());
		ListView toEvaluate = tab(screen, 3);
		waitFor(() -> rows(toEvaluate).stream().anyMatch(row -> row.contains("西湖小厨")));
	}

	@Test
	public void evaluateAShopOrderWithAPhotoThenSeeItUnderMyEvaluationsAndOnTheMerchantPage() throws Exception {
		MainAty main = mine();
		ActivityController<ChenMyShoppingAty> screen = orders(main, R.id.tv_indent_one, ChenMyShoppingAty.class);
		// The first order to evaluate; its button reads 立即评价 once the reply has come.
		ChenMyDetailsAty detail = open(screen, tab(screen, 3), 0, ChenMyDetailsAty.class).get();
		waitFor(() -> text(detail, R.id.tv_detail_two).equals("立即评价"));
		detail.findViewById(R.id.tv_detail_two).performClick();
		ChenMyEvaluateAty evaluate = next(detail, ChenMyEvaluateAty.class);
		// The evaluation title lists the order's goods, joined by a comma and a space.
		assertEquals("可乐, 薯片", text(evaluate, R.id.tv_ee_title));
		// Submitting with no text only shows a toast and keeps the screen open.
		evaluate.findViewById(R.id.tv_ee_one).performClick();
		assertEquals("评价内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(evaluate.isFinishing());

		// Five stars, then the photo slot, which starts the image picker for a result that
		// pickPhoto answers.
		tapLastStar(evaluate.findViewById(R.id.ratingBar1));
		evaluate.findViewById(R.id.iv_ee_one).performClick();
		pickPhoto(evaluate);
		type(evaluate, R.id.et_evaluate_one, "送得快，可乐很冰");
		evaluate.findViewById(R.id.tv_ee_one).performClick();
		waitFor(evaluate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		// My evaluations, opened from Mine, now count 1; the first row shows the shop, the text,
		// five stars and, once loaded, the photo.
		main.findViewById(R.id.tv_me_menu_four).performClick();
		ChenEvaluateAty mine = next(main, ChenEvaluateAty.class);
		waitFor(() -> text(mine, R.id.tv_evalute_two2).equals("1"));
		ListView list = mine.findViewById(R.id.lv_evalute);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("武林便利店") && texts(row).contains("送得快，可乐很冰"));
		assertEquals(5f, ((StarBarView) row.findViewById(R.id.sbv_starbar)).getStarRating(), 0);
		ImageView photo = row.findViewById(R.id.iv_evaluate_0);
		waitFor(() -> photo.getDrawable() instanceof TransitionDrawable);
		// The shop name opens that shop's page, merchant 3, and the page's second tab lists the
		// new evaluation's text.
		row.findViewById(R.id.tv_shopName).performClick();
		MerchantListAty shop = next(mine, MerchantListAty.class);
		assertEquals("3", shop.getIntent().getStringExtra("merchant_id"));
		((ViewPager) shop.findViewById(R.id.merchantlist_vp)).setCurrentItem(1);
		waitFor(() -> {
			ArrayList<View> found = new ArrayList<>();
			shop.getWindow().getDecorView().findViewsWithText(found, "送得快，可乐很冰", View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		});
	}

	@Test
	public void aRowOfMyEvaluationsReusedForOneWithFewerPhotosShowsNoneOfTheLastOnesPhotos() {
		// Member 12 has two evaluations.
		logIn("13800000012", "123456");
		ChenEvaluateAty mine = Robolectric.buildActivity(ChenEvaluateAty.class).setup().get();
		waitFor(() -> text(mine, R.id.tv_evalute_two2).equals("2"));
		ListView list = mine.findViewById(R.id.lv_evalute);
		View row = list.getAdapter().getView(1, null, list);  // the older one, with two photos
		// iv_evaluate_1 is the second photo slot, which the newer evaluation, having one photo,
		// has nothing to fill.
		ImageView photo = row.findViewById(R.id.iv_evaluate_1);
		waitFor(() -> photo.getDrawable() instanceof TransitionDrawable);
		list.getAdapter().getView(0, row, list);  // the row scrolled off and reused for the newer one, with one
		assertFalse(photo.getDrawable() instanceof TransitionDrawable);
	}

	@Test
	public void errandOrdersCallTheCourierConfirmTheDeliveredOneEvaluateItAndDeleteIt() {
		ActivityController<ChenMyCityAty> screen = orders(mine(), R.id.tv_indent_two, ChenMyCityAty.class);
		ListView all = tab(screen, 0);
		// Member 16's errand orders: three in all, two of them underway.
		assertEquals(3, rows(all).size());
		ListView underway = tab(screen, 2);
		assertEquals(2, rows(underway).size());
		// The second underway order waits for pickup by courier 张师傅; after a confirmation, its
		// phone icon starts a call to the courier's number.
		ChenMyDetails2Aty onTheWay = open(screen, underway, 1, ChenMyDetails2Aty.class).get();
		waitFor(() -> text(onTheWay, R.id.tv_set_title).equals("待收件"));
		assertEquals("张师傅", text(onTheWay, R.id.tv_details_two));
		onTheWay.findViewById(R.id.iv_details_one).performClick();
		answer("确认");
		Intent call = shadowOf(onTheWay).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		// The first underway order has been delivered. Its button confirms completion and opens
		// the evaluation only after the reply, hence the wait on peekNextStartedActivity, which
		// leaves the intent for next to take.
		ActivityController<ChenMyDetails2Aty> delivered = open(screen, underway, 0, ChenMyDetails2Aty.class);
		ChenMyDetails2Aty detail = delivered.get();
		waitFor(() -> text(detail, R.id.tv_details_six).equals("确认订单完成并评价"));
		detail.findViewById(R.id.tv_details_six).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		ChenMyEvaluate2Aty evaluate = next(detail, ChenMyEvaluate2Aty.class);
		// Empty text only gives a toast; five stars and some text then submit and close the
		// screen.
		evaluate.findViewById(R.id.tv_ed_one).performClick();
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(evaluate.isFinishing());
		tapLastStar(evaluate.findViewById(R.id.ratingBar1));
		type(evaluate, R.id.et_evaluate_one, "很准时");
		evaluate.findViewById(R.id.tv_ed_one).performClick();
		waitFor(evaluate::isFinishing);

		// Resuming reloads the detail, now completed with the text and stars just sent. The same
		// button then deletes the order after 确定, and the all tab drops from 3 to 2.
		delivered.pause().resume();
		waitFor(() -> text(detail, R.id.tv_set_title).equals("已完成"));
		assertEquals("很准时", text(detail, R.id.tv_details_five));
		assertEquals(5f, ((StarBarView) detail.findViewById(R.id.sbv_starbar)).getStarRating(), 0);
		detail.findViewById(R.id.tv_details_six).performClick();
		answer("确定");
		waitFor(detail::isFinishing);
		screen.pause().resume();
		waitFor(() -> rows(all).size() == 2);
	}

	@Test
	public void groupOrdersPayTheUnpaidOneConfirmTheDeliveredOneAndDeleteIt() {
		ActivityController<ChenMyGroupAty> screen = orders(mine(), R.id.tv_indent_three, ChenMyGroupAty.class);
		// The unpaid group order pays through PaymentWayAty, not the shop orders' payment screen,
		// passing 36.90.
		ChenMyDetails3Aty unpaid = open(screen, tab(screen, 1), 0, ChenMyDetails3Aty.class).get();
		waitFor(() -> text(unpaid, R.id.orderdetail_state).equals("待支付"));
		assertEquals("阳光玫瑰葡萄2斤装", text(unpaid, R.id.tv_goods1));
		unpaid.findViewById(R.id.tv_detail_two).performClick();
		assertEquals("36.90", next(unpaid, PaymentWayAty.class).getIntent().getStringExtra("money"));

		ListView received = tab(screen, 2);
		ChenMyDetails3Aty detail = open(screen, received, 0, ChenMyDetails3Aty.class).get();
		waitFor(() -> text(detail, R.id.orderdetail_state).equals("待收货"));
		// Confirming receipt completes the order, moving it from the received tab to the done tab.
		detail.findViewById(R.id.tv_detail_two).performClick();
		answer("确认");
		waitFor(() -> text(detail, R.id.orderdetail_state).equals("已完成"));
		screen.pause().resume();
		waitFor(() -> rows(received).isEmpty());
		ListView done = tab(screen, 3);
		waitFor(() -> rows(done).size() == 1);
		// The detail is still open, and its tv_detail_one deletes the finished order after a
		// confirmation.
		detail.findViewById(R.id.tv_detail_one).performClick();
		answer("确认");
		waitFor(detail::isFinishing);
		screen.pause().resume();
		waitFor(() -> rows(done).isEmpty());
	}

	@Test
	public void orderListsPageOnByPullingUpAndComeBackToTheirFirstPage() {
		// Member 26's group orders number 13, 1, 11 and 1 on the four tabs.
		ActivityController<ChenMyGroupAty> screen = orders(mine("13800000026"), R.id.tv_indent_three, ChenMyGroupAty.class);
		int[] orders = { 13, 1, 11, 1 };
		for (int i = 0; i < orders.length; i++) {
			ListView list = tab(screen, i);
			letRepliesArrive();
			// A page holds up to 10 rows: for 13 orders, 10 show first and pulling up loads the
			// other 3; for 1 order both counts are 1.
			int first = Math.min(10, orders[i]);
			assertEquals(first, shown(list));
			pullUp(list);
			assertEquals(orders[i], shown(list));
			// Resuming reloads from the first page, so the count falls back before a second pull
			// loads the rest again.
			screen.pause().resume();
			waitForReplies();
			assertEquals(first, shown(list));
			pullUp(list);
			assertEquals(orders[i], shown(list));
		}
	}

	// ---------------------------------------------------------------- how a user gets there

	/** Logged in as the orders test member, on the Mine tab. */
	private static MainAty mine() {
		// Member 16 holds the orders that most tests here use.
		return mine("13800000016");
	}

	/** Logged in as this member, on the Mine tab. */
	private static MainAty mine(String phone) {
		logIn(phone, "123456");
		MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
		// Unlike MineJobTest.mine, only the looper runs, so the tab's fragment is added but its
		// replies are not waited for.
		main.findViewById(R.id.main_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Mine → 我的订单 → the order screen of one kind. */
	private static <T extends Activity> ActivityController<T> orders(MainAty main, int entry, Class<T> screen) {
		// My orders from Mine, then the entry for one kind; start checks that this kind's screen
		// is the one started.
		main.findViewById(R.id.tv_me_menu_three).performClick();
		ChenMyIndentAty indent = next(main, ChenMyIndentAty.class);
		indent.findViewById(entry).performClick();
		return start(indent, screen);
	}

	/** The list of a tab of an order screen, once it has its first reply. */
	private static ListView tab(ActivityController<?> screen, int index) {
		ViewPager pager = screen.get().findViewById(R.id.todyorder_vp);
		// Selecting the page and running the looper creates its fragment's view. The list is then
		// found through getItem, which must return that shown fragment, since a new one would have
		// no view.
		pager.setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_fgt_all)).getRefreshableView();
		// The adapter is set when the first reply arrives, so the wait ends only then.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps a row of a list and starts the screen it opens. */
	private static <T extends Activity> ActivityController<T> open(ActivityController<?> screen, ListView list, int row, Class<T> cls) {
		// The header is skipped so row 0 is the first order; a freshly built row view is passed as
		// the clicked view, with the position also used as the id.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return start(screen.get(), cls);
	}

	private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
		// Takes the newest started intent off the queue and checks its target before building and
		// resuming that screen from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The album pick of the image picker, with a picture from the stand-in. */
	private static void pickPhoto(Activity from) throws Exception {
		// The evaluation screen started the picker for a result, and the picker is built from that
		// request. Its album item starts the gallery request, and the server's /img/photo.png,
		// saved to a temp file, is returned as the picked image. Results are handed back by hand:
		// the picker's first, then the evaluation screen's under its own request.
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		PopupSelectImage picker = Robolectric.buildActivity(PopupSelectImage.class, asked.intent).setup().get();
		picker.findViewById(R.id.popup_select_image_album).performClick();
		File png = File.createTempFile("photo", ".png");
		try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/img/photo.png").openStream()) {
			Files.write(png.toPath(), in.readAllBytes());
		}
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Pulls a list up from its end and waits until the next page's reply has come. */
	private static void pullUp(ListView list) {
		// The ListView sits two levels inside its PullToRefreshListView.
		PullToRefreshListView pull = (PullToRefreshListView) list.getParent().getParent();
		// Selecting the last row and running the looper scrolls to the end, so the 300-pixel
		// upward drag starts loading the next page, shown by the 正在加载 text.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, -300);
		assertTrue(loading(pull));
		waitFor(() -> !loading(pull));
	}

	/** The number of rows a list shows (its header row left out). */
	private static int shown(ListView list) {
		// Needs an adapter, which tab waits for; for example 11 items with one header give 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static boolean loading(View pull) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any text containing 正在加载, ignoring case, anywhere under the
		// view.
		pull.findViewsWithText(found, "正在加载", View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	private static void tapLastStar(View bar) {
		// A single press at x = width - 1 lands on the last star, which the tests read back as a
		// rating of 5; the bar must already have a width.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
	}

	/** Clicks the button of the shown dialog that reads exactly this. */
	private static void answer(String button) {
		// Looks through every dialog still showing and clicks the first view whose whole text
		// equals the button's, since findViewsWithText also returns texts that only contain it.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			ArrayList<View> found = new ArrayList<>();
			if (d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
			for (View v : found) {
				if (((TextView) v).getText().toString().equals(button)) {
					v.performClick();
					return;
				}
			}
		}
		throw new AssertionError("no dialog button " + button);
	}

	// ---------------------------------------------------------------- what the screen shows

	/** The texts of each row of a list (its header row left out). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// Starts after the header and stops at once when there is no adapter, so an unloaded list
		// reads as empty; each row's texts come from a fresh getView.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	private static String texts(View v) {
		// Each TextView's text is followed by a space, and a group joins its children's texts in
		// order, so one string holds a whole row for matching; other views add nothing.
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
