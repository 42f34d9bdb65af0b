/*
 * Drives the shop flows end to end under Robolectric against a local HTTP server: logging in,
 * opening a merchant from the home or category list, adding and removing goods, favouriting,
 * reading the evaluation and info tabs, opening goods details, sharing and checking out. The
 * helpers chain together. home() waits for the merchant list. shop() and details() call open(),
 * which clicks a list row and builds the started activity from its intent, then wait for that
 * page's data. tap() clicks and then waits for server replies, so each assertion reads settled
 * views. order() reads the goods_json extra from the order form that checkout started.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.zbpt.activity.LoginAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityCommitOrderAty;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.activity.home.MerchantAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

public class ShopJobTest extends AppTest {
	private static final String PHONE = "13800000012";

	/** Each test starts from the seed data, the member's cart and favourites empty. */
	@Before
	public void freshStandIn() {
		// The before-method runs ahead of every test, so restarting the server throws away the
		// cart lines and favourites the previous test wrote.
		stopServer();
		startServer();
	}

	@Test
	public void merchantPageAddsToTheCartFavouritesTheShopShowsEvaluationsAndInfoAndAVisitFromTheCategoryShowsTheCart()
			throws Exception {
		logIn(PHONE, "123456");
		MainAty main = home();
		// The controller is kept so the page can later be paused and resumed, which makes it
		// reload from the server.
		ActivityController<MerchantListAty> shop = shop(main);
		MerchantListAty page = shop.get();
		assertEquals("西湖小厨", text(page, R.id.merchantlist_name));
		// Two adds of 西湖醋鱼 and one of 东坡肉 make three items, which the badge checked next shows as
		// "3". Each tap waits for its reply before the next one starts.
		tap(row(page, "西湖醋鱼").findViewById(R.id.include_merchantlist1_add));
		tap(row(page, "西湖醋鱼").findViewById(R.id.include_merchantlist1_add));
		tap(row(page, "东坡肉").findViewById(R.id.include_merchantlist1_add));
		assertEquals("3", text(page, R.id.merchantlist11_tv_dian));
		assertEquals("￥134.0", text(page, R.id.merchantlist1_jiage));
		// Removing the single 东坡肉 leaves only the two 西湖醋鱼, so the toolbar badge reads "2" and
		// checkout hands over exactly one line: goods_id "1" with num "2".
		tap(row(page, "东坡肉").findViewById(R.id.include_merchantlist1_jian));
		assertEquals("2", text(page, R.id.toobar_right_dian));
		// A plain click rather than tap(), because checkout starts the order form; order() then
		// reads the intent that click started.
		page.findViewById(R.id.merchantlist1_qujiesuan).performClick();
		JSONObject line = order(page).getJSONObject(0);
		assertEquals("1", line.getString("goods_id"));
		assertEquals("2", line.getString("num"));
		// The shop is favourited here; the later visit expects the favourited icon.
		tap(page.findViewById(R.id.merchantlist_isshoucang));

		ViewPager tabs = (ViewPager) page.findViewById(R.id.merchantlist_vp);
		// Tab 1 holds the evaluations, which load asynchronously, so the test waits for a known
		// evaluation text before reading the score and rate.
		tabs.setCurrentItem(1);
		waitFor(() -> !views(page, "醋鱼很鲜，送得也快").isEmpty());
		assertEquals("4.0", text(page, R.id.tv_evalute_three));
		assertEquals("商家好评率50%", text(page, R.id.tv_evalute_five));
		assertFalse(views(page, "商家回复:谢谢惠顾，欢迎再来").isEmpty());
		assertFalse("a later evaluation with photos shows its reply too", views(page, "商家回复:下次少放些酱油").isEmpty());
		PullToRefreshScrollView evaluations = (PullToRefreshScrollView) page.findViewById(R.id.mer_sv_evalute);
		// Scrolling the inner view down by its content height puts it at the bottom, so the -300
		// drag is a pull-up that loads the next page of evaluations.
		evaluations.getRefreshableView().scrollTo(0, evaluations.getRefreshableView().getChildAt(0).getHeight());
		drag(evaluations, -300);
		waitForReplies();
		// A pause and resume reloads the tab. The first evaluation must then appear exactly once,
		// so the reload must not append page one again to the rows already listed.
		shop.pause().resume();
		waitForReplies();
		assertEquals("page one once after coming back", 1, views(page, "醋鱼很鲜，送得也快").size());
		tabs.setCurrentItem(2);
		// Tab 2 holds the shop info; idling the main looper lets the pager lay it out before its
		// phone and address are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0571-87010001", text(page, R.id.merchantlist_shangjia_telephone));
		assertEquals("杭州市上城区湖滨路12号", text(page, R.id.merchantlist_shangjia_address));

		// The title tap finishes the merchant page, which leaves main on top so its category tab
		// can be opened.
		page.findViewById(R.id.toobar_title).performClick();
		assertTrue(page.isFinishing());
		main.findViewById(R.id.main_category).performClick();
		// The category fragment loads its grid later, so both the grid view and its adapter can
		// still be null for a while.
		waitFor(() -> main.findViewById(R.id.category_gd_fenlei) != null
				&& ((GridView) main.findViewById(R.id.category_gd_fenlei)).getAdapter() != null);
		((GridView) main.findViewById(R.id.category_gd_fenlei)).performItemClick(null, 0, 0);
		MerchantAty food = next(main, MerchantAty.class);
		waitFor(() -> !views(food, "西湖小厨").isEmpty());
		AdapterView<?> merchants = (AdapterView<?>) row(food, "西湖小厨").getParent();
		// A row built for 知味面馆 is passed in as the recycled view for 西湖小厨. The free-delivery view
		// must come back VISIBLE, so the adapter has to set that visibility on every bind, not
		// only hide it.
		View reused = merchants.getAdapter().getView(merchants.getPositionForView(row(food, "知味面馆")), null, merchants);
		assertEquals("a row that showed no free-delivery threshold shows the next shop's", View.VISIBLE, merchants.getAdapter()
				.getView(merchants.getPositionForView(row(food, "西湖小厨")), reused, merchants)
				.findViewById(R.id.item_merchantmain_lv_mian).getVisibility());
		// Reopening the shop shows the cart the server kept: two 西湖醋鱼, 东坡肉's count controls gone,
		// both badges at "2", and the favourite icon on.
		MerchantListAty again = shop(food).get();
		assertEquals("2", count(again, "西湖醋鱼"));
		assertEquals(View.GONE, row(again, "东坡肉").findViewById(R.id.include_merchantlist1_ln_gone).getVisibility());
		assertEquals("2", text(again, R.id.toobar_right_dian));
		assertEquals("2", text(again, R.id.merchantlist11_tv_dian));
		assertEquals(R.drawable.icon_merchantlist_shoucang3, favouriteIcon(again));
		// A second favourite tap unfavourites the shop; the check on a new page at the end expects
		// the unfavourited drawable.
		tap(again.findViewById(R.id.merchantlist_isshoucang));
		again.findViewById(R.id.toobar_right).performClick();
		// MainAty.main_shop is read as a static field, so the tab check goes through the class
		// rather than through the main instance.
		assertTrue("the cart icon goes to the cart tab", again.isFinishing() && MainAty.main_shop.isChecked());
		waitFor(() -> !views(main, "西湖醋鱼").isEmpty());
		assertEquals(R.drawable.icon_merchant_unshoucang, favouriteIcon(shop(food).get()));
	}

	@Test
	public void goodsDetailsAddToTheCartFavouriteShareOnTheirOwnPageAndCheckOutTheItem() throws Exception {
		logIn(PHONE, "123456");
		ActivityController<MerchantListAty> page = shop(home());
		ActivityController<CommodityDetailsAty> pork = details(page.get(), "东坡肉");
		CommodityDetailsAty details = pork.get();
		// Before the favourite tap the line reads 收藏0. The pause and resume reloads the page from
		// the server, and the wait then expects 收藏1 and the box checked.
		assertEquals("月售96 收藏0", text(details, R.id.commoditydetails_xiaoliang));
		tap(details.findViewById(R.id.include_merchantlist1_add));
		assertEquals("1", text(details, R.id.include_merchantlist1_number));
		assertEquals("1", text(details, R.id.merchantlist1_tv_dian));
		tap(details.findViewById(R.id.commoditydetails_shoucang));
		pork.pause().resume();
		waitFor(() -> text(details, R.id.commoditydetails_xiaoliang).equals("月售96 收藏1"));
		assertTrue(((CheckBox) details.findViewById(R.id.commoditydetails_shoucang)).isChecked());
		details.findViewById(R.id.merchantlist1_qujiesuan).performClick();
		// Only 东坡肉, goods_id "2", is in the order, because the before-method emptied this member's
		// cart.
		JSONArray lines = order(details);
		assertEquals(1, lines.length());
		assertEquals("2", lines.getJSONObject(0).getString("goods_id"));

		PopupWindow popup = share(details);
		popup.getContentView().findViewById(R.id.shape_qq).performClick();
		// Idling lets the popup's dismissal run, so the share result can be seen both in the
		// hidden popup and in the "main" log tag.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertTrue(ShadowLog.getLogsForTag("main").stream().anyMatch(l -> l.msg.equals("分享成功")));
		// Details opened from the merchant page finish on the shop link instead of starting
		// another merchant page.
		details.findViewById(R.id.commoditydetails_dianpu).performClick();
		assertTrue("from the merchant page the shop link goes back to it", details.isFinishing());

		// Resuming the merchant page reloads its counts, so 东坡肉, added on the details page, now
		// shows "1".
		page.pause().resume();
		waitFor(() -> count(page.get(), "东坡肉").equals("1"));
		// share() dims whichever details page it is given to 0.8. Opening it on a second details
		// page must leave the first page's window alpha at 1.
		share(details(page.get(), "西湖醋鱼").get());
		assertEquals("the first goods page stays undimmed", 1f, details.getWindow().getAttributes().alpha, 0f);
	}

	@Test
	public void theCartPopupOnAGoodsPageSetsThatGoodsCountFromItsOwnLineOnly() throws Exception {
		logIn(PHONE, "123456");
		MerchantListAty page = shop(home()).get();
		// One 西湖醋鱼 is added on the merchant page and one 东坡肉 on the details page, so the cart
		// popup lists two lines.
		tap(row(page, "西湖醋鱼").findViewById(R.id.include_merchantlist1_add));
		CommodityDetailsAty details = details(page, "东坡肉").get();
		tap(details.findViewById(R.id.include_merchantlist1_add));
		details.findViewById(R.id.merchantlist1_img_gouwuche).performClick();
		ListView lines = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.buttom_lv);
		// The plus on 东坡肉's line raises the details count to "2". The minus on 西湖醋鱼's line must
		// leave that count at "2", because the page follows only its own goods' line.
		tap(line(lines, "东坡肉").findViewById(R.id.item_po2_jia));
		assertEquals("2", text(details, R.id.include_merchantlist1_number));
		tap(line(lines, "西湖醋鱼").findViewById(R.id.item_po2_jian));
		assertEquals("2", text(details, R.id.include_merchantlist1_number));
		details.findViewById(R.id.merchantlist1_qujiesuan).performClick();
		// The order's first line carries num "2", the count set through the popup.
		assertEquals("2", order(details).getJSONObject(0).getString("num"));
	}

	@Test
	public void anAddWhileLoggedOutGoesToLoginAndOnceLoggedInIsSentForTheMember() {
		// No logIn call is made here, so this test runs logged out.
		MainAty main = home();
		View shop = row(main, "西湖小厨");
		((AdapterView<?>) shop.getParent()).performItemClick(shop, ((AdapterView<?>) shop.getParent()).getPositionForView(shop), 0);
		// The page is built up to resume but not made visible, so the API base can change between
		// the shop-details request and the goods request.
		ActivityController<MerchantListAty> unloaded = Robolectric.buildActivity(MerchantListAty.class,
				shadowOf(main).getNextStartedActivity()).create().start().resume();
		System.setProperty("api.base", "http://127.0.0.1:1");  // the shop's details come, its goods do not
		unloaded.visible();
		waitFor(() -> unloaded.get().findViewById(R.id.merchantlist1_qujiesuan) != null);
		// Waiting lets the failing goods request finish before the base address is restored.
		waitForReplies();
		System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
		// Checkout on the half-loaded page, while logged out, must lead to the login screen.
		unloaded.get().findViewById(R.id.merchantlist1_qujiesuan).performClick();
		next(unloaded.get(), LoginAty.class);
		ActivityController<MerchantListAty> page = shop(main);
		// A plain click, because a logged-out add sends no request and only starts login.
		row(page.get(), "西湖醋鱼").findViewById(R.id.include_merchantlist1_add).performClick();
		next(page.get(), LoginAty.class);
		ActivityController<CommodityDetailsAty> details = details(page.get(), "东坡肉");
		details.get().findViewById(R.id.include_merchantlist1_add).performClick();
		LoginAty login = next(details.get(), LoginAty.class);
		type(login, R.id.login_et_telephone, PHONE);
		type(login, R.id.login_et_password, "123456");
		send(login, R.id.login_commit);
		// A successful send finishes the login screen.
		assertTrue(login.isFinishing());

		details.pause().resume();
		waitForReplies();  // the page's own reply first: it would close the dialog of the add that follows
		// This add, made after login, is the only one the server receives, so the merchant page
		// later shows 东坡肉 at "1".
		tap(details.get().findViewById(R.id.include_merchantlist1_add));
		details.get().finish();
		page.pause().resume();
		waitFor(() -> count(page.get(), "东坡肉").equals("1"));
		tap(row(page.get(), "西湖醋鱼").findViewById(R.id.include_merchantlist1_add));
		// A freshly opened shop shows 西湖醋鱼 at "1". That proves the add made while logged out on
		// the merchant page was never sent, and only the tap above counted.
		assertEquals("1", count(shop(main).get(), "西湖醋鱼"));
	}

	/** The home page once its merchant list has come. */
	private static MainAty home() {
		MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
		waitFor(() -> !views(main, "西湖小厨").isEmpty());
		return main;
	}

	/** Taps 西湖小厨 in the home or category list and opens its page once its goods have come. */
	private static ActivityController<MerchantListAty> shop(Activity list) {
		// The goods list arrives after the page opens, so the wait ensures that rows like 西湖醋鱼
		// exist before any caller looks them up.
		ActivityController<MerchantListAty> page = open(list, "西湖小厨", MerchantListAty.class);
		waitFor(() -> !views(page.get(), "西湖醋鱼").isEmpty());
		return page;
	}

	/** Taps the goods on the merchant page and opens its details once they have come. */
	private static ActivityController<CommodityDetailsAty> details(MerchantListAty page, String goods) {
		ActivityController<CommodityDetailsAty> details = open(page, goods, CommodityDetailsAty.class);
		// The wait ends only when the details name matches the tapped goods, so a page still
		// showing another item is not taken as loaded.
		waitFor(() -> text(details.get(), R.id.commoditydetails_name).equals(goods));
		return details;
	}

	/** Taps the list row that shows the text and starts what it started, keeping the controller to leave and come back. */
	private static <T extends Activity> ActivityController<T> open(Activity from, String text, Class<T> expected) {
		View row = row(from, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		// The activity is not launched by Robolectric. The test reads the intent the click
		// started, checks its target class, and builds that activity from the same intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** The goods lines that 去结算 handed to the order form. */
	private static JSONArray order(Activity from) throws Exception {
		// This consumes the next started intent, so it must follow the checkout click directly,
		// with no other start in between.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(CommodityCommitOrderAty.class.getName(), intent.getComponent().getClassName());
		return new JSONArray(intent.getStringExtra("goods_json"));
	}

	/** Taps 分享: the QQ / WeChat popup shows and dims this page. */
	private static PopupWindow share(CommodityDetailsAty details) {
		details.findViewById(R.id.commoditydetails_fenxiang).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The 0.8 window alpha is how the page shows it is dimmed behind the popup.
		assertEquals(0.8f, details.getWindow().getAttributes().alpha, 0f);
		return popup;
	}

	/** Clicks and waits until the reply has come back. */
	private static void tap(View v) {
		v.performClick();
		waitForReplies();
	}

	private static View row(Activity a, String text) {
		View v = views(a, text).get(0);
		// The loop climbs from the view holding the text to the row that is a direct child of an
		// AdapterView; callers use that parent for item clicks and positions.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The count a goods row shows, "" when its count is hidden. */
	private static String count(Activity page, String goods) {
		View row = row(page, goods);
		// When include_merchantlist1_ln_gone is not VISIBLE, the method returns "" rather than the
		// number field, which may still hold an old value.
		return row.findViewById(R.id.include_merchantlist1_ln_gone).getVisibility() != View.VISIBLE ? ""
				: ((TextView) row.findViewById(R.id.include_merchantlist1_number)).getText().toString();
	}

	/** The cart popup's line for these goods. */
	private static View line(ListView lines, String goods) {
		// populateItems lays out the ListView's children, so getChildAt can find the lines without
		// a real layout pass.
		shadowOf(lines).populateItems();
		for (int i = 0; i < lines.getChildCount(); i++) {
			if (((TextView) lines.getChildAt(i).findViewById(R.id.item_po2_name)).getText().toString().equals(goods)) {
				return lines.getChildAt(i);
			}
		}
		throw new AssertionError("no line for " + goods);
	}

	private static int favouriteIcon(MerchantListAty page) {
		TextView icon = (TextView) page.findViewById(R.id.merchantlist_isshoucang);
		// The left compound drawable (index 0) is compared by the resource id it was created from.
		return shadowOf(icon.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static ArrayList<View> views(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches by containment, so callers get every view whose text includes
		// the string; row() uses the first.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}
}
