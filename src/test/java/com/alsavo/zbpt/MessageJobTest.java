/*
 * Robolectric tests that drive the app's favourites, message list and push setting as a user
 * would, by tapping views and following the intent each tap starts. The first two tests log in and
 * build the main screen. They reach each further screen either with next or by building it from an
 * intent taken with getNextStartedActivity. waitFor then polls until replies have filled the
 * lists. tapMessage, rows and tick read or click list rows through the adapter's getView, not a
 * laid-out screen, and tick needs the list in its selection mode first.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.activity.mine.ChenMineCollectAty;
import com.alsavo.zbpt.activity.mine.ChenMineCollectMerchantAty;
import com.alsavo.zbpt.activity.mine.ChenMineNewsAty;
import com.alsavo.zbpt.activity.mine.ChenMineNewsParticularsAty;
import com.alsavo.zbpt.activity.mine.ChenMineSetAty;
import com.alsavo.zbpt.activity.mine.ChenMyDetails2Aty;
import com.alsavo.zbpt.activity.mine.ChenMyDetails3Aty;
import com.alsavo.zbpt.activity.mine.ChenMyDetailsAty;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

public class MessageJobTest extends AppTest {

	/** Clicks the row's text, as a user taps a message, and returns what it started. */
	private static Intent tapMessage(Activity news, int row) {
		// The row index goes to the adapter as it is, with no header offset, so it counts from the
		// first message; a fresh row view is built and its text clicked.
		ListView list = (ListView) news.findViewById(R.id.lv_mine);
		list.getAdapter().getView(row, null, list).findViewById(R.id.tv_mine_one).performClick();
		// getNextStartedActivity removes the intent it returns, so each tap's intent is read once
		// and the next call sees only what the next tap starts.
		return shadowOf(news).getNextStartedActivity();
	}

	/** The rows of a pull-to-refresh list, without its header. */
	private static int rows(ListView list) {
		// Gives -1 while the list has no adapter, so a wait for 0 rows cannot pass before the
		// first reply; for example 4 items with one header and no footer give 3.
		return list.getAdapter() == null ? -1 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Ticks a row's box in the list's 管理 mode. */
	private static void tick(ListView list, int row) {
		// Adds the header count so row 0 is the first entry; both tests call it only after the
		// title's second button has switched the list to that mode.
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.cb_collect).performClick();
	}

	@Test
	public void favouritesListWhatThePagesFavouritedADeletedOneLeavesAndItsPageShowsItUnfavourited() {
		// Member 24 starts with three favourite goods, the first from a closed shop, and one
		// favourite shop; every later count follows from these.
		logIn("13800000024", "123456");
		ActivityController<MainAty> main = Robolectric.buildActivity(MainAty.class).setup();
		main.get().findViewById(R.id.main_mine).performClick();
		// The Mine tab's fragment is added after the tap, so the looper runs before the tab's menu
		// item is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.get().findViewById(R.id.tv_me_menu_one).performClick();
		ChenMineCollectAty goods = next(main.get(), ChenMineCollectAty.class);
		ListView goodsList = ((PullToRefreshListView) goods.findViewById(R.id.lv_collect)).getRefreshableView();
		waitFor(() -> rows(goodsList) == 3);
		// Position equal to the header count taps the first favourite; once its details have come,
		// its order button only shows the closed-shop toast.
		goodsList.performItemClick(null, goodsList.getHeaderViewsCount(), 0);
		CommodityDetailsAty closed = next(goods, CommodityDetailsAty.class);
		waitForReplies();  // the goods page has its details, the shop's status among them
		closed.findViewById(R.id.merchantlist1_qujiesuan).performClick();
		assertEquals("the closed shop's goods can't be ordered", "店铺暂停营业", ShadowToast.getTextOfLatestToast());

		// The second favourite's intent is kept before it is unfavourited, so its page can still
		// be opened after its row has left the list.
		goodsList.performItemClick(null, goodsList.getHeaderViewsCount() + 1, 0);
		Intent noodles = shadowOf(goods).getNextStartedActivity();
		// The title's second button switches to selection, the second row is ticked and the delete
		// button removes it, taking the list from 3 to 2.
		goods.findViewById(R.id.tv_title_two).performClick();
		tick(goodsList, 1);
		goods.findViewById(R.id.tv_collect).performClick();
		waitFor(() -> rows(goodsList) == 2);
		// Built from the kept intent, the goods page must show the goods as no longer favourited.
		CommodityDetailsAty details = Robolectric.buildActivity(CommodityDetailsAty.class, noodles).setup().get();
		CheckBox favourite = (CheckBox) details.findViewById(R.id.commoditydetails_shoucang);
		waitForReplies();  // not the name: the layout holds a placeholder name before the reply
		assertFalse(favourite.isChecked());
		send(details, R.id.commoditydetails_shoucang);  // the box ticks itself on the tap; the reply has stored it
		assertTrue(favourite.isChecked());
		// Reopening the favourites from Mine fetches them again, and the re-favourited goods bring
		// the count back to 3.
		main.get().findViewById(R.id.tv_me_menu_one).performClick();
		ListView again = ((PullToRefreshListView) next(main.get(), ChenMineCollectAty.class).findViewById(R.id.lv_collect))
				.getRefreshableView();
		waitFor(() -> rows(again) == 3);

		main.get().findViewById(R.id.tv_me_menu_two).performClick();
		ChenMineCollectMerchantAty merchants = next(main.get(), ChenMineCollectMerchantAty.class);
		ListView merchantList = ((PullToRefreshListView) merchants.findViewById(R.id.lv_collect)).getRefreshableView();
		waitFor(() -> rows(merchantList) == 1);
		merchantList.performItemClick(null, merchantList.getHeaderViewsCount(), 0);
		Intent open = shadowOf(merchants).getNextStartedActivity();
		MerchantListAty page = Robolectric.buildActivity(MerchantListAty.class, open).setup().get();
		waitFor(() -> page.getSupportFragmentManager().getFragments() != null);  // the merchant has come: its tabs are set up
		page.findViewById(R.id.toobar_right).performClick();
		back(merchants, page);
		assertTrue("the cart icon closes the list", merchants.isFinishing());
		assertTrue("and shows the cart tab", MainAty.main_shop.isChecked());

		// A fresh favourite-shops screen, built without the main screen, removes its one shop the
		// same way; the wait for 0 passes only once an adapter is set, since rows gives -1 before
		// that.
		ChenMineCollectMerchantAty list = Robolectric.buildActivity(ChenMineCollectMerchantAty.class).setup().get();
		ListView shops = ((PullToRefreshListView) list.findViewById(R.id.lv_collect)).getRefreshableView();
		waitFor(() -> rows(shops) == 1);
		list.findViewById(R.id.tv_title_two).performClick();
		tick(shops, 0);
		list.findViewById(R.id.tv_collect).performClick();
		waitFor(() -> rows(shops) == 0);
	}

	@Test
	public void homesMessageIconListsTheMessagesAndEachOrderMessageOpensItsOwnKindOfOrder() {
		// The same member has four messages: three about orders, one of each kind, and one welcome
		// message with no order.
		logIn("13800000024", "123456");
		MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
		main.findViewById(R.id.main_message).performClick();
		ChenMineNewsAty news = next(main, ChenMineNewsAty.class);
		ListView list = (ListView) news.findViewById(R.id.lv_mine);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		// an order message's row, scrolled off and reused for the welcome message, shows no order number
		View reused = list.getAdapter().getView(3, list.getAdapter().getView(0, null, list), list);
		assertEquals("", ((TextView) reused.findViewById(R.id.tv_order_number)).getText().toString());

		// Each order message opens the detail screen of its own order kind and passes the order's
		// id under orderid_key: errand 903, group 902, shop 901.
		Intent errand = tapMessage(news, 0);
		assertEquals(ChenMyDetails2Aty.class.getName(), errand.getComponent().getClassName());
		assertEquals("903", errand.getStringExtra("orderid_key"));
		Intent group = tapMessage(news, 1);
		assertEquals(ChenMyDetails3Aty.class.getName(), group.getComponent().getClassName());
		assertEquals("902", group.getStringExtra("orderid_key"));
		Intent shop = tapMessage(news, 2);
		assertEquals(ChenMyDetailsAty.class.getName(), shop.getComponent().getClassName());
		assertEquals("901", shop.getStringExtra("orderid_key"));

		// The welcome message opens the message detail screen; its content comes from a reply,
		// hence the wait for non-empty text.
		Intent welcome = tapMessage(news, 3);
		ChenMineNewsParticularsAty detail = Robolectric.buildActivity(ChenMineNewsParticularsAty.class, welcome).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.tv_content);
		waitFor(() -> content.getText().length() > 0);
		assertEquals("欢迎来到同城配送，祝您购物愉快。", content.getText().toString().trim());
	}

	@Test
	public void anOpenedNotificationOpensHomeOnlyWhileSettingsKeepPushOn() {
		// The first click on the second toggle turns push off.
		ChenMineSetAty settings = Robolectric.buildActivity(ChenMineSetAty.class).setup().get();
		((ToggleButton) settings.findViewById(R.id.togglebutton2)).performClick();
		assertFalse("push is off", JPushInterface.openNotification(settings, "您的订单已送达"));
		// With push off, opening the notification must start nothing at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((ToggleButton) settings.findViewById(R.id.togglebutton2)).performClick();
		assertTrue(JPushInterface.openNotification(settings, "您的订单已送达"));
		// The looper runs first so that a start queued on it is recorded before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainAty.class.getName(), opened.getComponent().getClassName());
	}
}
