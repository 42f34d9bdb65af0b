/*
 * Exercises the member wallet and its side screens for member 13800000017: addresses picked on a
 * map, top-ups through Alipay, bank cards and withdrawals, the balance history, and coupons.
 * Screens open one another through next(). A closed screen's result goes back to its opener
 * through result(), and backTo() replays the resume that reloads the opener's data from the
 * server. Several flows also open a list screen with the extras an order form would pass, and
 * check the result intent it returns.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.fetch.ShipAddressAty;
import com.alsavo.zbpt.activity.mine.ChenMineBankAdd;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyAty;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyBankAddAty;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyBankAty;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyChargeAty;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyDepositAty;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyDetaiAty;
import com.alsavo.zbpt.activity.mine.ChenSiteAddAty;
import com.alsavo.zbpt.activity.mine.ChenSiteAty;
import com.alsavo.zbpt.activity.mine.ChneFavorableActivity;
import com.alsavo.zbpt.activity.mine.TX_Xuanzeyinhangka;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class WalletJobTest extends AppTest {

	/** Member 17 logged in, on the Mine tab once the member centre answered. */
	private MainAty mine() {
		logIn("13800000017", "123456");
		MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
		main.findViewById(R.id.main_mine).performClick();
		// The Mine tab is ready only when tv_me_one shows the member's name 钱包测试, which comes from
		// the member centre's reply.
		waitFor(() -> main.findViewById(R.id.tv_me_one) != null && text(main.findViewById(R.id.tv_me_one)).equals("钱包测试"));
		return main;
	}

	private ChenMineMoneyAty wallet(MainAty main) {
		main.findViewById(R.id.tv_me_four).performClick();
		ChenMineMoneyAty wallet = next(main, ChenMineMoneyAty.class);
		waitForReplies();
		return wallet;
	}

	private static double balance(ChenMineMoneyAty wallet) {
		// The first character is dropped before parsing, so the balance text must be one prefix
		// character followed by a number.
		return Double.parseDouble(text(wallet.findViewById(R.id.tv_money_three)).substring(1));
	}

	/** Back on a screen after the one it opened has closed: the system resumes it. */
	private static void backTo(Activity a) {
		// Robolectric does not resume the opener when a started screen finishes. This call runs
		// its onResume so the opener reloads, and then the test waits for the replies.
		new Instrumentation().callActivityOnResume(a);
		waitForReplies();
	}

	/** Hands the result of a closed screen to the one that opened it for a result. */
	private static void result(Activity from, Activity closed) {
		assertTrue(closed.isFinishing());
		// The result is delivered with the closed screen's own intent, result code and result
		// data, as the system would pass them to onActivityResult.
		shadowOf(from).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
	}

	/** The rows a list shows (without its header rows), -1 before it has an adapter. */
	private static int rows(ListView list) {
		// Returning -1 before an adapter exists lets a wait for 0 tell an empty loaded list apart
		// from one not yet loaded.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The text a list row shows in one of its views. */
	private static String row(ListView list, int position, int id) {
		// The position skips the header views. A fresh row is built each time with no recycled
		// view, so the text reflects the adapter's current data.
		return text(list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).findViewById(id));
	}

	/** Taps the view showing just this text (or the button holding it). */
	private static void tap(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches substrings, so only views whose whole text equals the string
		// are kept.
		found.removeIf(f -> !text.equals(text(f)));
		View v = found.get(0);
		// The loop climbs to the nearest view with a click listener, since the matched text view
		// itself may not handle the tap.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	@Test
	public void anAddressPickedOnTheMapIsListedReturnedInPickModeAndDeleted() {
		MainAty main = mine();
		main.findViewById(R.id.tv_me_menu_five).performClick();
		ChenSiteAty site = next(main, ChenSiteAty.class);
		ListView list = (ListView) site.findViewById(R.id.lv_collect);
		waitForReplies();
		assertEquals(0, rows(list));
		site.findViewById(R.id.tv_collect_two).performClick();
		ChenSiteAddAty add = next(site, ChenSiteAddAty.class);
		type(add, R.id.et_site_one, "王五");
		type(add, R.id.et_site_two, "13900001234");
		add.findViewById(R.id.tv_site_five).performClick();
		ShipAddressAty map = next(add, ShipAddressAty.class);
		// The location name starts as 正在定位; the wait ends when the location has come in and
		// replaced it.
		waitFor(() -> !text(map.findViewById(R.id.tv_loc_name)).equals("正在定位"));  // the fix has come
		String place = text(map.findViewById(R.id.tv_loc_name)) + text(map.findViewById(R.id.tv_loc_address));
		type(map, R.id.et_louhao, "3幢201");
		map.findViewById(R.id.tv_queding).performClick();
		// The map screen's result fills tv_site_five with the location name and address joined
		// together; the building number typed on the map is added later to the saved address.
		result(add, map);
		assertEquals(place, text(add.findViewById(R.id.tv_site_five)));
		send(add, R.id.iv_title_one);
		assertTrue(add.isFinishing());
		backTo(site);
		assertEquals(1, rows(list));
		assertEquals("王五", row(list, 0, R.id.tv_commoditym_two));
		assertEquals(place + "3幢201", row(list, 0, R.id.tv_commoditym_four));

		// the order forms open the list with is "1" and take the tapped row back
		ChenSiteAty pick = Robolectric.buildActivity(ChenSiteAty.class,
				new Intent(main, ChenSiteAty.class).putExtra("is", "1")).setup().get();
		ListView pickList = (ListView) pick.findViewById(R.id.lv_collect);
		waitFor(() -> rows(pickList) == 1);
		pickList.performItemClick(null, 0, 0);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent picked = shadowOf(pick).getResultIntent();
		assertEquals("王五", picked.getStringExtra("consignee"));
		assertEquals("13900001234", picked.getStringExtra("mobile"));
		assertEquals(place + "3幢201", picked.getStringExtra("address"));
		assertNotNull(picked.getStringExtra("address_id"));

		// tv_title_two switches the list to edit mode, so the row's cb_collect can be checked and
		// then deleted through tv_collect.
		site.findViewById(R.id.tv_title_two).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_collect).performClick();
		send(site, R.id.tv_collect);
		waitFor(() -> rows(list) == 0);
	}

	@Test
	public void aPaidTopUpRaisesTheBalanceAndShowsInTheHistory() {
		ChenMineMoneyAty wallet = wallet(mine());
		double before = balance(wallet);
		wallet.findViewById(R.id.tv_money_six).performClick();
		ChenMineMoneyChargeAty charge = next(wallet, ChenMineMoneyChargeAty.class);
		type(charge, R.id.et_charge_money, "30");
		// while the Alipay screen is open (PayTask waits for its answer) the member pays the top-up order
		synchronized (PayTask.class) {
			charge.findViewById(R.id.tv_charge_commit).performClick();
			// order_sn is a private field of the charge screen, read by reflection once the top-up
			// order has been created.
			waitFor(() -> ReflectionHelpers.getField(charge, "order_sn") != null);
			server.alipayPaid(ReflectionHelpers.getField(charge, "order_sn"));
			PayTask.setNextResult("9000");
		}
		waitFor(charge::isFinishing);
		backTo(wallet);
		// The 30 paid raises the reloaded balance by exactly 30, and the history's first row reads
		// 余额充值 with "+30.00".
		assertEquals(before + 30, balance(wallet), 0.001);

		wallet.findViewById(R.id.tv_money_seven).performClick();
		ChenMineMoneyDetaiAty history = next(wallet, ChenMineMoneyDetaiAty.class);
		ListView log = ((PullToRefreshListView) history.findViewById(R.id.lv_detai)).getRefreshableView();
		waitFor(() -> rows(log) > 0);
		assertEquals("余额充值", row(log, 0, R.id.tv_detai_one));
		assertEquals("+30.00", row(log, 0, R.id.tv_detai_three));
	}

	@Test
	public void aBoundCardTakesAWithdrawalWithinTheBalanceAndIsUnbound() {
		ChenMineMoneyAty wallet = wallet(mine());
		double before = balance(wallet);
		wallet.findViewById(R.id.tv_money_eigtht).performClick();
		ChenMineMoneyBankAty cards = next(wallet, ChenMineMoneyBankAty.class);
		ListView cardList = (ListView) cards.findViewById(R.id.mybank_lv);
		// The wait for 0 rather than -1 confirms the card list has loaded and is empty before a
		// card is added.
		waitFor(() -> rows(cardList) == 0);
		cards.findViewById(R.id.include_titlebar_right).performClick();
		ChenMineMoneyBankAddAty add = next(cards, ChenMineMoneyBankAddAty.class);
		add.findViewById(R.id.daddbank_tv_bankcategory).performClick();
		ChenMineBankAdd banks = next(add, ChenMineBankAdd.class);
		ListView bankList = (ListView) banks.findViewById(R.id.bankcategory_lv);
		waitFor(() -> rows(bankList) == 4);
		// The fourth of the four banks, 招商银行, is picked, and result() hands it back to the
		// add-card screen.
		bankList.performItemClick(null, 3, 0);
		result(add, banks);
		assertEquals("招商银行", text(add.findViewById(R.id.daddbank_tv_bankcategory)));
		type(add, R.id.daddbank_et_name, "钱包测试");
		type(add, R.id.daddbank_et_bankhao, "6225880112345678");
		type(add, R.id.daddbank_et_telephone, "13800000017");
		send(add, R.id.daddbank_commit);
		assertTrue(add.isFinishing());
		backTo(cards);
		waitFor(() -> rows(cardList) == 1);
		assertEquals("招商银行", row(cardList, 0, R.id.item_mybank_bankname));

		wallet.findViewById(R.id.tv_money_five).performClick();
		ChenMineMoneyDepositAty withdraw = next(wallet, ChenMineMoneyDepositAty.class);
		withdraw.findViewById(R.id.tv_number).performClick();
		TX_Xuanzeyinhangka pick = next(withdraw, TX_Xuanzeyinhangka.class);
		ListView pickList = (ListView) pick.findViewById(R.id.lv_xzyhk);
		waitFor(() -> rows(pickList) == 1);
		pickList.performItemClick(null, 0, 0);
		result(withdraw, pick);
		assertEquals("6225880112345678", text(withdraw.findViewById(R.id.tv_number)));
		// One more than the balance is refused with 余额不足 and the screen stays open. A withdrawal
		// of 10 is then accepted and lowers the reloaded balance by 10.
		type(withdraw, R.id.et_money, String.valueOf(before + 1));
		send(withdraw, R.id.tv_phone_four);
		assertFalse("more than the balance is refused", withdraw.isFinishing());
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.et_money, "10");
		send(withdraw, R.id.tv_phone_four);
		assertTrue(withdraw.isFinishing());
		backTo(wallet);
		assertEquals(before - 10, balance(wallet), 0.001);

		// Port 1 on the loopback address accepts no connection, so the first unbinding fails and
		// the card must stay listed. With the real port restored, the second unbinding empties the
		// list.
		System.setProperty("api.base", "http://127.0.0.1:1");
		unbindFirst(cardList);
		System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
		assertEquals("an unbinding that never reached the server leaves the card listed", 1, rows(cardList));
		unbindFirst(cardList);
		assertEquals("the list reloaded after the unbinding holds none", 0, rows(cardList));
	}

	/** Swipes the first card's row open, taps 解绑 and confirms. */
	private static void unbindFirst(ListView cardList) {
		// The long-click listener is called directly, which opens the row's swipe menu so that 解绑
		// can be tapped.
		cardList.getOnItemLongClickListener().onItemLongClick(cardList, null, 0, 0);
		tap(cardList.getAdapter().getView(0, null, cardList), "解绑");
		// The confirmation dialog is the latest one shown; its 确认 button sends the unbinding, and
		// the list reloads once the replies arrive.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		waitForReplies();
	}

	@Test
	public void aTopUpNeedsAnAmountAndAddsNothingUntilPaid() {
		ChenMineMoneyAty wallet = wallet(mine());
		double before = balance(wallet);
		wallet.findViewById(R.id.tv_money_six).performClick();
		ChenMineMoneyChargeAty charge = next(wallet, ChenMineMoneyChargeAty.class);
		charge.findViewById(R.id.tv_charge_commit).performClick();
		// Committing with no amount is refused with 请输入充值金额 before any order is made.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

		// Alipay's screen says paid, but the payment never reached the server
		type(charge, R.id.et_charge_money, "30");
		// alipay() reports the payment as done on the Alipay side without telling the server. The
		// screen therefore says 订单未支付, stays open, and the balance does not change.
		alipay(charge, R.id.tv_charge_commit);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(charge.isFinishing());
		backTo(wallet);
		assertEquals(before, balance(wallet), 0.001);
	}

	@Test
	public void couponsShowByTabAndOnlyOneWhoseConditionTheMoneyMeetsIsPicked() {
		MainAty main = mine();
		main.findViewById(R.id.tv_me_five).performClick();
		ChneFavorableActivity coupons = next(main, ChneFavorableActivity.class);
		// The default tab lists two coupons; the rb_goods tab lists one, 早餐券.
		waitFor(() -> rows((ListView) coupons.findViewById(R.id.lv_favorable)) == 2);
		coupons.findViewById(R.id.rb_goods).performClick();
		waitFor(() -> rows((ListView) coupons.findViewById(R.id.lv_favorable)) == 1);
		assertEquals("早餐券", row((ListView) coupons.findViewById(R.id.lv_favorable), 0, R.id.tv_favorable_three));

		// the order forms open it with isOrder "yes" and the order's money
		ChneFavorableActivity pick = Robolectric.buildActivity(ChneFavorableActivity.class,
				new Intent(main, ChneFavorableActivity.class).putExtra("isOrder", "yes").putExtra("money", "30.00")).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.lv_favorable);
		waitFor(() -> rows(list) == 2);
		list.performItemClick(null, 1, 0);
		assertEquals("优惠券不满足使用条件", ShadowToast.getTextOfLatestToast());
		assertFalse(pick.isFinishing());
		list.performItemClick(null, 0, 0);
		assertTrue(pick.isFinishing());
		Intent coupon = shadowOf(pick).getResultIntent();
		assertEquals("171", coupon.getStringExtra("m_cou_id"));
		assertEquals("1", coupon.getStringExtra("type"));
		assertEquals("5.00", coupon.getStringExtra("value"));
	}
}
