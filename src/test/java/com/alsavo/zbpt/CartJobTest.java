/*
 * Works member 13's cart from the cart tab through the order form to payment, and checks totals,
 * fees, coupons and the balance against the seeded cart described above. cartTab logs in, opens
 * the cart tab and waits for rows. settle follows each click that sends a request, so the progress
 * dialog has closed and the rows have been laid out again before they are searched by text. row
 * sees only children the list has laid out, which is why the class runs on a tall screen. checkOut
 * and submit chain together: they check one merchant and open the order form, then submit it and
 * open the payment screen, whose amount must equal the form's total.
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

import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityCommitOrderAty;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.activity.home.CommodityPaymentWayAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyAty;
import com.alsavo.zbpt.activity.mine.ChenSiteAty;
import com.alsavo.zbpt.activity.mine.ChneFavorableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

// Member 13's cart (seed.txt): 西湖小厨 2x蛋炒饭 + 葱油拌面, 知味面馆 片儿川, 武林便利店 10x薯片, 鲜果时光 2x红富士苹果,
// 仁心大药房 感冒灵颗粒 + 2x创可贴; balance 60.00. Each test works on merchants of its own. A tall screen shows every row.
@Config(qualifiers = "h2000dp")
public class CartJobTest extends AppTest {

	/** The cart tab of a fresh main screen, member 13 logged in. */
	private static ActivityController<MainAty> cartTab() {
		logIn("13800000013", "123456");
		ActivityController<MainAty> main = Robolectric.buildActivity(MainAty.class).setup();
		main.get().findViewById(R.id.main_shop).performClick();
		// The cart fragment exists only after the tab click and fills by request, so both its list
		// and a non-empty adapter are waited for.
		waitFor(() -> main.get().findViewById(R.id.shop_lv) != null
				&& ((ListView) main.get().findViewById(R.id.shop_lv)).getAdapter().getCount() > 0);
		settle();
		return main;
	}

	/** Waits until every request has answered (no progress dialog left) and the screens have been laid out again. */
	private static void settle() {
		waitForReplies();
		// Running 100 ms of looper time lets delayed layout passes finish, so rows created by the
		// reply become children of the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The child of the list that shows this text, or null. */
	private static View row(ListView list, String text) {
		// Only laid-out children are searched; a null result is also how the tests assert that a
		// row is gone.
		for (int i = 0; i < list.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<>();
			list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static View row(Activity a, String merchant) {
		return row((ListView) a.findViewById(R.id.shop_lv), merchant);
	}

	private static void tap(ListView list, View child) {
		// Passing the real view, position and id lets the list's click listener see the row that
		// was tapped.
		int position = list.getPositionForView(child);
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
	}

	/** Checks this merchant in the cart tab and goes to 去结算: the order form with its preview. */
	private static CommodityCommitOrderAty checkOut(MainAty main, String merchant) {
		row(main, merchant).findViewById(R.id.item_shop_cb).performClick();
		main.findViewById(R.id.shop_jiesuan).performClick();
		CommodityCommitOrderAty order = next(main, CommodityCommitOrderAty.class);
		settle();
		return order;
	}

	private static CommodityPaymentWayAty submit(CommodityCommitOrderAty order) {
		send(order, R.id.commitorder_jiesuan);
		CommodityPaymentWayAty pay = next(order, CommodityPaymentWayAty.class);
		// substring(1) drops the leading currency sign, so for example "￥31.00" is compared as
		// 31.00 with the payment screen's money extra.
		assertEquals("the money to pay is the one the form showed", Double.parseDouble(text(order, R.id.commitorder_shifu).substring(1)),
				Double.parseDouble(pay.getIntent().getStringExtra("money")), 0.001);
		return pay;
	}

	@Test
	public void cartTabChangesCountsDeletesAMerchantAndOpensGoodsShopAndCheckout() {
		ActivityController<MainAty> tab = cartTab();
		MainAty main = tab.get();
		View drugs = row(main, "仁心大药房");
		drugs.findViewById(R.id.item_shop_cb).performClick();
		// Checking only 仁心大药房 totals 27.0 (感冒灵颗粒 plus two 创可贴), and its fee is 5.00.
		assertEquals("￥27.0", text(main, R.id.shop_qian));
		assertEquals("另需配送费￥5.00", text(main, R.id.shop_peisongqian));
		settle();
		drugs.findViewById(R.id.item_shop_bianjistate).performClick();
		ListView goods = (ListView) drugs.findViewById(R.id.item_shop_ln);
		settle();
		// In edit state, one more 感冒灵颗粒 raises the total to 42.0, so it costs 15.0; each 创可贴 taken
		// away lowers it by 6.0: 36.0, then 30.0 with 创可贴 at zero.
		row(goods, "感冒灵颗粒").findViewById(R.id.include_shop_jia).performClick();
		settle();
		assertEquals("￥42.0", text(main, R.id.shop_qian));
		assertEquals("the fee is still the checked merchant's", "另需配送费￥5.00", text(main, R.id.shop_peisongqian));
		row(goods, "创可贴").findViewById(R.id.include_shop_jian).performClick();
		settle();
		assertEquals("￥36.0", text(main, R.id.shop_qian));
		row(goods, "创可贴").findViewById(R.id.include_shop_jian).performClick();
		settle();
		assertEquals("the removed 创可贴 leaves the total", "￥30.0", text(main, R.id.shop_qian));

		// shop_state switches the tab into delete mode, where the bottom button reads " 删  除 " and
		// removes the checked merchants; it is switched back after the deletion.
		main.findViewById(R.id.shop_state).performClick();
		assertEquals(" 删  除 ", text(main, R.id.shop_jiesuan));
		row(main, "鲜果时光").findViewById(R.id.item_shop_cb).performClick();
		send(main, R.id.shop_jiesuan);
		settle();
		assertNull(row(main, "鲜果时光"));
		main.findViewById(R.id.shop_state).performClick();

		// Pausing and resuming reloads the cart from the server, so the checks below show that the
		// changed counts and the deletion were kept.
		tab.pause().resume();
		settle();
		drugs = row(main, "仁心大药房");
		goods = (ListView) drugs.findViewById(R.id.item_shop_ln);
		assertNull("创可贴 left at 0", row(goods, "创可贴"));
		assertNotNull(row(goods, "x2"));
		assertNull("the deleted merchant stays gone", row(main, "鲜果时光"));

		// Both the merchant row and its nested goods list live in main, so each tap's started
		// Intent is taken from main; opened from the cart, the shop gets isShop "shop".
		tap((ListView) main.findViewById(R.id.shop_lv), drugs);
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantListAty.class.getName(), shop.getComponent().getClassName());
		assertEquals("6", shop.getStringExtra("merchant_id"));
		assertEquals("shop", shop.getStringExtra("isShop"));
		tap(goods, row(goods, "感冒灵颗粒"));
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(CommodityDetailsAty.class.getName(), details.getComponent().getClassName());
		assertEquals("14", details.getStringExtra("goods_id"));
		assertEquals("2", details.getStringExtra("num"));

		CommodityCommitOrderAty order = checkOut(main, "仁心大药房");
		assertEquals("6", order.getIntent().getStringExtra("merchant_id"));
		assertTrue(order.getIntent().getStringExtra("goods_json").contains("\"num\":\"2\""));
		// The form shows 30.00 of goods plus 5.00 delivery.
		assertEquals("30.00 of goods and 5.00 delivery", "￥35.00", text(order, R.id.commitorder_shifu));
	}

	@Test
	public void commitAShopOrderWithAnotherAddressACouponItsConditionAllowsAndNoUpstairsFee() {
		ActivityController<MainAty> tab = cartTab();
		CommodityCommitOrderAty order = checkOut(tab.get(), "西湖小厨");
		assertEquals("王小明", text(order, R.id.include_commitorder_top_name));
		// 34.00 of goods with free delivery, a 2.00 upstairs fee and 5.00 off the first order give
		// 34.00 + 0.00 + 2.00 - 5.00 = 31.00.
		assertEquals("free delivery from 30.00", "￥0.00", text(order, R.id.commitorder_peisongfei));
		assertEquals("￥2.00", text(order, R.id.commitorder_shangloufei));
		assertEquals("(首单减￥5.00)", text(order, R.id.commitorder_youhuiyouhui));
		assertEquals("￥31.00", text(order, R.id.commitorder_shifu));

		order.findViewById(R.id.commitorder_ln_address).performClick();
		ChenSiteAty site = next(order, ChenSiteAty.class);
		settle();
		ListView addresses = (ListView) site.findViewById(R.id.lv_collect);
		// Tapping another address returns it as a result, and back hands it to the form, which
		// then shows that contact's name.
		tap(addresses, row(addresses, "李小红"));
		back(order, site);
		assertEquals("李小红", text(order, R.id.include_commitorder_top_name));

		order.findViewById(R.id.commitorder_youhuijuan).performClick();
		ChneFavorableActivity coupons = next(order, ChneFavorableActivity.class);
		waitFor(() -> coupons.findViewById(R.id.lv_favorable) != null
				&& ((ListView) coupons.findViewById(R.id.lv_favorable)).getAdapter() != null);
		settle();
		ListView list = (ListView) coupons.findViewById(R.id.lv_favorable);
		// The 满100减30 coupon is refused with a toast and its screen stays open; 满20减5 is accepted
		// and lowers the total from 31.00 to 26.00.
		tap(list, row(list, "满100减30"));
		assertEquals("优惠券不满足使用条件", ShadowToast.getTextOfLatestToast());
		assertFalse("34.00 of goods does not meet 100.00", coupons.isFinishing());
		tap(list, row(list, "满20减5"));
		back(order, coupons);
		assertEquals("￥26.00", text(order, R.id.commitorder_shifu));

		// Clicking the box takes off the 2.00 upstairs fee: 26.00 - 2.00 = 24.00.
		order.findViewById(R.id.commitorder_cb).performClick();
		assertEquals("￥24.00", text(order, R.id.commitorder_shifu));
		type(order, R.id.commitorder_biezhu, "不要香菜");
		CommodityPaymentWayAty pay = submit(order);
		assertEquals("西湖小厨", text(pay, R.id.paymentway_name));

		// Reloading the cart shows the submitted merchant removed.
		tab.pause().resume();
		settle();
		assertNull("the ordered goods left the cart", row(tab.get(), "西湖小厨"));
	}

	@Test
	public void payAShopOrderFromTheBalanceButNotByWeChat() {
		ActivityController<MainAty> tab = cartTab();
		CommodityCommitOrderAty order = checkOut(tab.get(), "知味面馆");
		// 片儿川 with the upstairs fee totals 16.00 here.
		assertEquals("with the upstairs fee", "￥16.00", text(order, R.id.commitorder_shifu));
		order.findViewById(R.id.commitorder_cb).performClick();
		// Nothing answers on loopback port 1, so this submit fails; the base is restored before
		// any further request.
		System.setProperty("api.base", "http://127.0.0.1:1");
		send(order, R.id.commitorder_jiesuan);
		System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
		// The box is clicked back so the fee is included again; submit then expects the payment
		// screen's money to match the form's 16.00, and next would fail if the failed submit had
		// opened a screen first.
		order.findViewById(R.id.commitorder_cb).performClick();
		CommodityPaymentWayAty pay = submit(order);
		send(pay, R.id.paymentway_fukuan);
		// Paying with the default method is refused by a toast; choosing paymentway_qianbao pays
		// from the balance and closes the screen.
		assertEquals("暂不支持微信支付，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.paymentway_qianbao).performClick();
		send(pay, R.id.paymentway_fukuan);
		assertTrue(pay.isFinishing());

		MainAty main = tab.get();
		main.findViewById(R.id.main_mine).performClick();
		waitFor(() -> main.findViewById(R.id.tv_me_four) != null);
		settle();
		main.findViewById(R.id.tv_me_four).performClick();
		// The Mine tab's money screen receives the balance after payment: 60.00 - 16.00 = 44.00.
		assertEquals("60.00 - 16.00", "44.00", next(main, ChenMineMoneyAty.class).getIntent().getStringExtra("number"));
	}

	@Test
	public void aFormWhoseDetailsFailedKeepsItsBoxAndOpensNoCoupons() {
		MainAty main = cartTab().get();
		// checkOut loads the form's details against the unreachable port, so they fail; the server
		// address is restored right after for the rest of the test.
		System.setProperty("api.base", "http://127.0.0.1:1");
		CommodityCommitOrderAty order = checkOut(main, "仁心大药房");
		System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
		order.findViewById(R.id.commitorder_cb).performClick();
		// After the failed details, the box still toggles, and the coupon button starts no screen.
		assertTrue(((CheckBox) order.findViewById(R.id.commitorder_cb)).isChecked());
		order.findViewById(R.id.commitorder_youhuijuan).performClick();
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void aBalanceTooSmallIsRefusedAndTheOrderStaysUnpaidTillAlipayIsPaid() {
		CommodityCommitOrderAty order = checkOut(cartTab().get(), "武林便利店");
		CommodityPaymentWayAty pay = submit(order);
		pay.findViewById(R.id.paymentway_qianbao).performClick();
		send(pay, R.id.paymentway_fukuan);
		// The 武林便利店 order of 71.00 exceeds the 60.00 balance, so the payment screen stays open.
		assertEquals("71.00 is more than 60.00", "余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		pay.findViewById(R.id.paymentway_zhifubao).performClick();
		// The payment app reports success, but the screen asks the server, which still has the
		// order unpaid until alipayPaid marks it by its order_sn.
		alipay(pay, R.id.paymentway_fukuan);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		server.alipayPaid(pay.getIntent().getStringExtra("order_sn"));
		// alipay waits for a new toast, so the toast read below comes from this second attempt.
		alipay(pay, R.id.paymentway_fukuan);
		assertTrue(pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}
}
