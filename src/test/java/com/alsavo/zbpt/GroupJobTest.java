/*
 * Exercises group buying through Robolectric: the list screen leads to a product's details, then
 * to the order form and the payment screen. The address and coupon pickers hand their results back
 * by hand through returnTo. details and pickRow carry each step, and order chains them for one row
 * with the default address. Most tests use member 14; the decimal-comma test logs in as member 17.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommitOrderAty;
import com.alsavo.zbpt.activity.home.GroupPurchaseAty;
import com.alsavo.zbpt.activity.home.GroupPurchaseDetailsAty;
import com.alsavo.zbpt.activity.home.PaymentWayAty;
import com.alsavo.zbpt.activity.mine.ChenMyDetails3Aty;
import com.alsavo.zbpt.activity.mine.ChenSiteAty;
import com.alsavo.zbpt.activity.mine.ChneFavorableActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Group buying: list, details, the order form, paying the group order. Member 14 has 50.00. */
public class GroupJobTest extends AppTest {

	@Before
	public void logInMember14() {
		logIn("13800000014", "123456");
	}

	@Test
	public void groupBuyFromTheHomeTileSharedThenOrderedWithAnotherAddressACouponAndNoUpstairsDeliveryAtTheTotalShown() {
		MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
		// The home grid fills asynchronously, so its view and adapter may not exist yet; hence the
		// null checks before counting.
		waitFor(() -> main.findViewById(R.id.main_gv) != null && ((GridView) main.findViewById(R.id.main_gv)).getAdapter() != null
				&& ((GridView) main.findViewById(R.id.main_gv)).getAdapter().getCount() > 0);
		main.findViewById(R.id.main_xuangou).performClick();
		GroupPurchaseAty groups = next(main, GroupPurchaseAty.class);
		GroupPurchaseDetailsAty details = details(groups, 0);
		// The third visible row holds a whole-number price, which must show without decimals.
		View whole = ((ListView) groups.findViewById(R.id.grouppurchase_list)).getChildAt(2);
		assertEquals("a whole price shows whole", "88", ((TextView) whole.findViewById(R.id.item_grouppurchase_price)).getText().toString());
		assertEquals("阳光玫瑰葡萄2斤装", text(details, R.id.commoditydetails_name));
		details.findViewById(R.id.include_merchantlist1_add).performClick();
		assertEquals("2", text(details, R.id.include_merchantlist1_number));
		// One more unit doubles the single price: 2 × 29.9 gives ￥59.8.
		assertEquals("￥59.8", text(details, R.id.merchantlist1_zongprice));

		details.findViewById(R.id.commoditydetails_fenxiang).performClick();
		// Sharing opens a popup; tapping the shape_qq target and idling the main looper lets the
		// result toast appear.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.shape_qq).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		details.findViewById(R.id.merchantlist1_qujiesuan).performClick();
		CommitOrderAty order = next(details, CommitOrderAty.class);
		waitFor(() -> order.findViewById(R.id.include_commitorder_top_address) != null);
		assertEquals("杭州市西湖区文三路20号", text(order, R.id.include_commitorder_top_address));
		// This first total includes the upstairs fee. The coupon below takes 10 off (66.80 to
		// 56.80), and unticking the box removes 2 more, leaving 54.80.
		assertEquals("￥66.80", text(order, R.id.commitorder_shifu));

		order.findViewById(R.id.commitorder_ln_address).performClick();
		ChenSiteAty site = next(order, ChenSiteAty.class);
		pickRow(site, R.id.lv_collect, 1);
		returnTo(order, site);
		assertEquals("杭州市上城区解放路8号", text(order, R.id.include_commitorder_top_address));

		order.findViewById(R.id.commitorder_youhuijuan).performClick();
		ChneFavorableActivity coupons = next(order, ChneFavorableActivity.class);
		pickRow(coupons, R.id.lv_favorable, 0);
		returnTo(order, coupons);
		assertEquals("￥56.80", text(order, R.id.commitorder_shifu));
		order.findViewById(R.id.commitorder_cb).performClick();
		// substring(1) drops the leading currency sign so the value can be parsed and compared
		// later.
		String shown = text(order, R.id.commitorder_shifu).substring(1);
		assertEquals("without 送货上楼 the upstairs fee comes off", "54.80", shown);

		type(order, R.id.commitorder_biezhu, "请放门口");
		send(order, R.id.commitorder_jiesuan);
		PaymentWayAty pay = next(order, PaymentWayAty.class);
		assertEquals("鲜果时光", text(pay, R.id.paymentway_name));
		assertEquals("the payable is the total the form showed", Double.parseDouble(shown),
				Double.parseDouble(text(pay, R.id.paymentway_money).substring(1)), 0.001);

		// Opens the order-details screen directly on the id the payment screen received, to check
		// what the server stored.
		ChenMyDetails3Aty placed = Robolectric.buildActivity(ChenMyDetails3Aty.class, new Intent()
				.putExtra("orderid_key", pay.getIntent().getStringExtra("group_order_id"))).setup().get();
		waitFor(() -> text(placed, R.id.orderdetail_state).equals("待支付"));
		assertEquals("the unticked box sends no upstairs fee", "￥0.00", text(placed, R.id.tv_orderdetail_youhuijuan));
		double paid = Double.parseDouble(text(placed, R.id.orderdetail_shifu).substring(1));
		assertEquals(Double.parseDouble(shown), paid, 0.001);
		// The labels are cut by fixed lengths, three characters from the total and two from the
		// coupon. A change to either label's length breaks the parse.
		assertEquals("总计 − 券 = 实付", paid, Double.parseDouble(text(placed, R.id.orderdetail_zongji).substring(3))
				- Double.parseDouble(text(placed, R.id.orderdetail_youhuijuan).substring(2)), 0.001);
	}

	@Test
	public void payFromTheBalanceWhileItLastsThenByAlipayOnlyOnceTheServerHasTheMoney() {
		// The first order costs 36.90 from the 50.00 balance, leaving 13.10, which cannot cover a
		// second order of the same row.
		PaymentWayAty first = order(0);
		first.findViewById(R.id.paymentway_qianbao).performClick();
		send(first, R.id.paymentway_fukuan);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(first.isFinishing());

		PaymentWayAty second = order(0);
		second.findViewById(R.id.paymentway_qianbao).performClick();
		send(second, R.id.paymentway_fukuan);
		assertEquals("the first order took 36.90 of 50.00", "余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());

		// Alipay is refused while the server has no payment for the order; marking its serial paid
		// lets the same button succeed.
		second.findViewById(R.id.paymentway_zhifubao).performClick();
		alipay(second, R.id.paymentway_fukuan);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertFalse("the refused order is still unpaid", second.isFinishing());

		server.alipayPaid(second.getIntent().getStringExtra("order_sn"));
		alipay(second, R.id.paymentway_fukuan);
		assertTrue(second.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDiscountCouponOnAPhoneThatWritesADecimalComma() {
		// German formatting writes decimals with a comma, yet the amounts asserted below use a
		// point; the finally block restores the default locale.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			logIn("13800000017", "123456");
			GroupPurchaseDetailsAty details = details(Robolectric.buildActivity(GroupPurchaseAty.class).setup().get(), 2);
			details.findViewById(R.id.include_merchantlist1_add).performClick();
			details.findViewById(R.id.merchantlist1_qujiesuan).performClick();
			CommitOrderAty order = next(details, CommitOrderAty.class);
			waitForReplies();
			order.findViewById(R.id.commitorder_youhuijuan).performClick();
			ChneFavorableActivity coupons = next(order, ChneFavorableActivity.class);
			pickRow(coupons, R.id.lv_favorable, 1);
			returnTo(order, coupons);
			// 15% of 181.00 is 27.15, and 181.00 − 27.15 leaves the ￥153.85 payable.
			assertEquals("15% of 181.00", "-￥27.15", text(order, R.id.commitorder_youhuifei));
			assertEquals("￥153.85", text(order, R.id.commitorder_shifu));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aGroupPageOrOrderFormWhoseDetailsFailedNeitherOrdersNorCrashes() {
		GroupPurchaseDetailsAty loaded = details(Robolectric.buildActivity(GroupPurchaseAty.class).setup().get(), 0);
		// api.base is pointed at port 1 on localhost while the order form and the second details
		// screen load. It is restored to the server's port before the taps below.
		System.setProperty("api.base", "http://127.0.0.1:1");
		loaded.findViewById(R.id.merchantlist1_qujiesuan).performClick();
		CommitOrderAty order = next(loaded, CommitOrderAty.class);
		GroupPurchaseDetailsAty details = Robolectric.buildActivity(GroupPurchaseDetailsAty.class, loaded.getIntent()).setup().get();
		waitForReplies();
		System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());

		details.findViewById(R.id.merchantlist1_qujiesuan).performClick();
		// Neither screen may start another one when its data failed to load, and the checkbox must
		// still toggle without a crash.
		assertNull(shadowOf(details).getNextStartedActivity());
		order.findViewById(R.id.commitorder_cb).performClick();
		assertTrue(((CheckBox) order.findViewById(R.id.commitorder_cb)).isChecked());
		order.findViewById(R.id.commitorder_youhuijuan).performClick();
		order.findViewById(R.id.commitorder_jiesuan).performClick();
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	/** Orders one of a group-buy row from the list screen with the default address; gives the payment screen. */
	private PaymentWayAty order(int row) {
		GroupPurchaseDetailsAty details = details(Robolectric.buildActivity(GroupPurchaseAty.class).setup().get(), row);
		details.findViewById(R.id.merchantlist1_qujiesuan).performClick();
		CommitOrderAty order = next(details, CommitOrderAty.class);
		waitFor(() -> order.findViewById(R.id.include_commitorder_top_address) != null);
		send(order, R.id.commitorder_jiesuan);
		return next(order, PaymentWayAty.class);
	}

	private GroupPurchaseDetailsAty details(GroupPurchaseAty list, int row) {
		pickRow(list, R.id.grouppurchase_list, row);
		GroupPurchaseDetailsAty details = next(list, GroupPurchaseDetailsAty.class);
		// The wait ends only once the fee line no longer reads a zero fee, which marks the details
		// as loaded.
		waitFor(() -> !text(details, R.id.merchantlist1_peisongfei).equals("另需配送费￥0"));
		return details;
	}

	private static void pickRow(Activity a, int listId, int row) {
		ListView list = (ListView) a.findViewById(listId);
		// Waits until the row exists. populateItems then lays out child views so getChildAt hands
		// a real view to the click; the child index equals the position only while the list sits
		// at its top.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
	}

	/** Hands a picker's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		// receiveResult matches the picker's own starting intent to the caller's request, then
		// delivers the picker's result code and data as onActivityResult would.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
