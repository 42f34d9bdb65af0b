/*
 * Drives the app's errand flow through Robolectric as member 15. It covers the map home screen,
 * the address picker with its nearby, history and favourite tabs, the errand form, payment and the
 * waiting screen. It checks both what the screens show and what the local HTTP server stored.
 * Private helpers chain the screens: form waits for the home screen before opening the errand
 * form, open and places wait for the picker's lists, and orderFromHistoryAndFavourites and
 * paidFromTheBalance build an order up to payment. api and balance read the server directly, so
 * money can be compared before and after each step.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.fetch.AddThankMoneyAty;
import com.alsavo.zbpt.activity.fetch.DownOrderAty;
import com.alsavo.zbpt.activity.fetch.FetchGiveAty;
import com.alsavo.zbpt.activity.fetch.FetchHomeAty;
import com.alsavo.zbpt.activity.fetch.ShipAddressAty;
import com.alsavo.zbpt.activity.home.PaymentWayAty2;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationSeekAty;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.PoiItem;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ErrandJobTest extends AppTest {

	/**
	 * Runs before every test, so each one starts signed in as member 15, whose balance the money
	 * checks below read back from the server.
	 */
	@Before
	public void logInAsTheErrandMember() {
		logIn("13800000015", "123456");
	}

	@Test
	public void orderAnErrandFromTheMapWithANearbyPlaceAndASearchedOne() {
		// setup runs the full create-start-resume cycle, so the main screen's views exist before
		// its tile is clicked.
		MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
		main.findViewById(R.id.main_fetch1).performClick();
		FetchHomeAty home = next(main, FetchHomeAty.class);
		// The nearby courier count arrives asynchronously; waiting for its text means the screen
		// has loaded before anything is tapped.
		waitFor(() -> text(home, R.id.tv_peisongrenshu).equals("附近有3位跑男为您服务"));
		home.findViewById(R.id.cen_layout).performClick();
		ShipAddressAty card = next(home, ShipAddressAty.class);
		assertEquals("杭州大厦", nearby(card, 1));
		type(card, R.id.et_louhao, "8楼");
		card.findViewById(R.id.tv_queding).performClick();
		back(home, card);
		assertEquals("杭州大厦武林广场1号", text(home, R.id.tv_address));
		// The first marker's latitude must match the place picked on the card, here 30.2762 to
		// within one millionth of a degree.
		LatLng centre = ((MapView) home.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().get(0).getPosition();
		assertEquals("the map moves to the place picked", 30.2762, centre.latitude, 1e-6);
		FetchGiveAty form = form(home, R.id.fetchhome_bangsong);
		assertEquals("代送", text(form, R.id.toobar_title));

		ShipAddressAty ship = open(form, R.id.fetchgive_qusongdi);
		assertEquals("西湖文化广场", nearby(ship, 2));
		type(ship, R.id.et_louhao, "3号楼");
		send(ship, R.id.tv_queding);
		back(form, ship);
		assertEquals("西湖文化广场中山北路581号3号楼", text(form, R.id.fetchgive_qusongdi));
		form.findViewById(R.id.fetchgive_qusongdishoucang).performClick();
		// Keeps only the reply text after the first "collect" key, so the check passes only once
		// the new place appears among the favourites. If that key is absent, the split leaves one
		// piece and indexing [1] throws.
		waitFor(() -> api("DeliveryOrder/chooseAddress", "m_id=15").split("\"collect\"")[1].contains("西湖文化广场"));

		ShipAddressAty receipt = open(form, R.id.fetchgive_shouhuodi);
		// The favourite tab must list two rows once the place starred above has been saved.
		assertEquals("the favourite just made is offered", 2, places(receipt, R.id.r3).getAdapter().getCount());
		receipt.findViewById(R.id.r1).performClick();
		receipt.findViewById(R.id.rl_top).performClick();
		ChenAuthenticationSeekAty search = next(receipt, ChenAuthenticationSeekAty.class);
		type(search, R.id.et_seek_one, "火车站");
		((EditText) search.findViewById(R.id.et_seek_one)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView found = (ListView) search.findViewById(R.id.lv_seek_one);
		// Waits for exactly one search result, then taps it, so the delivery address becomes that
		// result.
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		shadowOf(found).performItemClick(0);
		back(receipt, search);
		type(receipt, R.id.et_louhao, "东广场");
		send(receipt, R.id.tv_queding);
		back(form, receipt);

		form.findViewById(R.id.fetchgive_other).performClick();
		form.findViewById(R.id.fetchgive_quhuo).performClick();
		// The time picker is a popup window; idling the main looper runs pending layout so the
		// wheels have a height, which roll needs.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(Looper.getMainLooper()).idle();
		// Together the two drags must land on the slot asserted below; changing either row count
		// changes that text.
		roll(picker.findViewById(R.id.minute_pv), -1);
		roll(picker.findViewById(R.id.second_pv), 1);
		picker.findViewById(R.id.tv_pick_queding).performClick();
		assertEquals("明天 21点", text(form, R.id.fetchgive_quhuo));
		form.findViewById(R.id.fetchgive_rl).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog)).setText("5");
		press("确定");
		assertEquals("￥13.00", text(form, R.id.fetchgive_price));
		type(form, R.id.fetchgive_quhuorentelephone, "13800000015");
		type(form, R.id.fetchgive_shouhuoren, "13912345678");
		send(form, R.id.fetchgive_jiesuan);

		PaymentWayAty2 pay = next(form, PaymentWayAty2.class);
		assertEquals("￥13.00", text(pay, R.id.paymentway_money));
		// The order id comes from the payment screen's starting intent, so the stored order is
		// checked independently of what the screen shows.
		String order = api("DeliveryOrder/deliveryOrderInfo", "d_o_id=" + pay.getIntent().getStringExtra("group_order_id"));
		// The status and the fields below are matched as raw JSON text, so they depend on the
		// server's exact key names and string quoting.
		assertTrue(order, order.contains("\"status\":\"0\""));
		assertTrue("the goods type picked is sent", order.contains("\"c_t_id\":\"其他\""));
		assertTrue(order.contains("\"delivery_time\":\"明天21点\""));
		// The distance is compared as the exact string 4.15, so any change in how it is rounded
		// fails this check.
		assertTrue("the distance is the one between the tapped place and the searched one", order.contains("\"ps_distance\":\"4.15\""));
	}

	@Test
	public void payByAlipayOnlyOnceTheMoneyIsInTipAndACourierTakesTheOrder() {
		PaymentWayAty2 pay = orderFromHistoryAndFavourites();
		String id = pay.getIntent().getStringExtra("group_order_id");
		// Before payment, the stored order already carries the 4.96 distance between the history
		// entry and the favourite.
		assertTrue("the distance is the one between the history and the favourite entry",
				api("DeliveryOrder/deliveryOrderInfo", "d_o_id=" + id).contains("\"ps_distance\":\"4.96\""));
		pay.findViewById(R.id.paymentway_zhifubao).performClick();
		// This first Alipay attempt comes back unpaid because the server has no payment for the
		// order yet; the screen stays open.
		alipay(pay, R.id.paymentway_fukuan);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		// Marks the order's serial as paid on the server, after which the same button finishes the
		// screen.
		server.alipayPaid(pay.getIntent().getStringExtra("order_sn"));
		alipay(pay, R.id.paymentway_fukuan);
		assertTrue(pay.isFinishing());

		DownOrderAty wait = next(pay, DownOrderAty.class);
		waitFor(() -> text(wait, R.id.downorder_qian).equals("8.00"));
		assertEquals("快递", text(wait, R.id.downorder_wupin));
		// The balance is read just before tipping, so the tip of 2 paid from the wallet shows as
		// an exact drop.
		double balance = balance();
		tip(wait, "2");
		AddThankMoneyAty thanks = next(wait, AddThankMoneyAty.class);
		thanks.findViewById(R.id.paymentway_qianbao).performClick();
		send(thanks, R.id.addthankmoney_fukuan);
		assertTrue(thanks.isFinishing());
		assertEquals(balance - 2, balance(), 0.001);

		// Courier 1 grabs the order on the server, then a push notification is simulated for the
		// waiting screen to react to.
		api("DeliveryOrder/grabOrder", "d_o_id=" + id + "&delivery_id=1");
		String app = RuntimeEnvironment.getApplication().getPackageName();
		// Category and package are both the app's own package name, so the broadcast reaches only
		// that app's receivers for this action.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
				.addCategory(app).setPackage(app)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "您的订单已被张师傅抢走"));
		waitFor(() -> text(wait, R.id.tv_details_two).equals("张师傅"));
		assertEquals("待收件", text(wait, R.id.toobar_title));
		// After the grab the price is the 8.00 fare plus the tip of 2, giving 10.00.
		assertEquals("10.00", text(wait, R.id.downorder_qian));
		assertEquals(View.VISIBLE, wait.findViewById(R.id.includ).getVisibility());
	}

	@Test
	public void cancellingAPaidOrderReturnsItsMoneyAndTipToTheBalance() {
		// Read before ordering. 8 then leaves the balance and the tip of 3 goes through Alipay, so
		// refunding both to the balance leaves it 3 above this value.
		double balance = balance();
		DownOrderAty wait = paidFromTheBalance();
		tip(wait, "3");
		AddThankMoneyAty thanks = next(wait, AddThankMoneyAty.class);
		thanks.findViewById(R.id.paymentway_zhifubao).performClick();
		server.alipayPaid(thanks.getIntent().getStringExtra("order_sn"));
		alipay(thanks, R.id.addthankmoney_fukuan);
		assertTrue(thanks.isFinishing());

		// Cancelling asks for confirmation; the screen finishes once the cancel has gone through.
		wait.findViewById(R.id.include_downorder_cancel).performClick();
		press("确定");
		waitFor(wait::isFinishing);
		assertEquals("the 8.00 paid from the balance and the 3.00 tip paid by Alipay come back", balance + 3, balance(), 0.001);
	}

	@Test
	public void theCountdownCancelsAnOrderNoCourierTookAndRefundsIt() {
		double balance = balance();
		DownOrderAty wait = paidFromTheBalance();
		// Advancing the main looper's clock by five minutes runs the screen's countdown out
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		waitFor(wait::isFinishing);
		assertEquals("00:00", text(wait, R.id.time));
		// The 8 paid from the balance has come back, so the balance equals the one read before
		// ordering.
		assertEquals(balance, balance(), 0.001);
	}

	@Test
	public void theFormRefusesAMissingHouseNumberAndInvalidPhones() {
		FetchGiveAty form = form(Robolectric.buildActivity(FetchHomeAty.class).setup().get(), R.id.fetchhome_bangqu);
		ShipAddressAty ship = open(form, R.id.fetchgive_qusongdi);
		// Confirming with an empty house-number field must show the warning and keep the picker
		// open.
		ship.findViewById(R.id.tv_queding).performClick();
		assertEquals("请填写楼号/门牌号！", ShadowToast.getTextOfLatestToast());
		assertFalse(ship.isFinishing());

		// A ten-digit sender number and a non-numeric receiver must both be refused with the
		// format warning, and no screen may start.
		type(form, R.id.fetchgive_quhuorentelephone, "1380000001");
		type(form, R.id.fetchgive_shouhuoren, "电话");
		send(form, R.id.fetchgive_jiesuan);
		assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void withoutAFixTheMapStaysAndClosedMapsStopLocating() {
		// With the location property cleared, the map gets no position; the finally block restores
		// it so later tests see the usual coordinates.
		System.clearProperty("amap.location");
		try {
			ActivityController<FetchHomeAty> homeScreen = Robolectric.buildActivity(FetchHomeAty.class).setup();
			FetchHomeAty home = homeScreen.get();
			waitFor(() -> text(home, R.id.tv_peisongrenshu).equals("附近有3位跑男为您服务"));
			LatLng centre = markers(home).get(0).getPosition();
			// The first marker must not sit at latitude 0, where the map would end up if an empty
			// location were applied.
			assertNotEquals("a failed fix does not move the map to 0,0", 0, centre.latitude, 1e-6);
			home.findViewById(R.id.cen_layout).performClick();
			// The picker is built by hand from the intent the home screen started, keeping its
			// controller so it can be destroyed later.
			ActivityController<ShipAddressAty> cardScreen = Robolectric.buildActivity(ShipAddressAty.class, shadowOf(home).getNextStartedActivity()).setup();
			waitForReplies();
			type(cardScreen.get(), R.id.et_louhao, "8楼");
			cardScreen.get().findViewById(R.id.tv_queding).performClick();
			assertEquals("no place is shown to return", "请先选择地址！", ShadowToast.getTextOfLatestToast());
			// Both screens are destroyed before a location becomes available again. The three idle
			// seconds that follow give any location updates still running the chance to reach
			// them.
			cardScreen.pause().stop().destroy();
			homeScreen.pause().stop().destroy();
			System.setProperty("amap.location", "30.2741,120.1551");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// The home map's marker must stay at the earlier latitude, and the picker's map must
			// remain without markers.
			assertEquals("the closed screens hear no fix", centre.latitude, markers(home).get(0).getPosition().latitude, 1e-6);
			assertTrue(markers(cardScreen.get()).isEmpty());
		} finally {
			System.setProperty("amap.location", "30.2741,120.1551");
		}
	}

	@Test
	public void theAddressPickerReturnsThePlaceShownWhateverTabIsOpen() {
		FetchHomeAty home = Robolectric.buildActivity(FetchHomeAty.class).setup().get();
		home.findViewById(R.id.cen_layout).performClick();
		ShipAddressAty card = next(home, ShipAddressAty.class);
		// Taps the second history entry; its latitude, 30.2434, must be what the card hands back.
		shadowOf(places(card, R.id.r2)).performItemClick(1);
		card.findViewById(R.id.tv_queding).performClick();
		assertEquals("the coordinates of the history entry tapped", "30.2434", shadowOf(card).getResultIntent().getStringExtra("lat"));

		FetchGiveAty form = form(home, R.id.fetchhome_bangqu);
		ShipAddressAty ship = open(form, R.id.fetchgive_qusongdi);
		shadowOf(places(ship, R.id.r2)).performItemClick(1);
		// Switching to the favourite tab after tapping a history entry must not change the pick,
		// so the result carries the history entry's c_a_id 2.
		ship.findViewById(R.id.r3).performClick();
		ship.findViewById(R.id.tv_queding).performClick();
		assertEquals("the history entry tapped, not a favourite", "2", shadowOf(ship).getResultIntent().getStringExtra("c_a_id"));

		ShipAddressAty receipt = open(form, R.id.fetchgive_shouhuodi);
		// Left on the history tab with no row tapped, the result must carry the picker's own
		// location, latitude 30.2741, the same as the amap.location value used in this class.
		receipt.findViewById(R.id.r2).performClick();
		type(receipt, R.id.et_louhao, "1楼");
		send(receipt, R.id.tv_queding);
		assertTrue(receipt.isFinishing());
		assertEquals("the own location shown, not the first history entry", "30.2741", shadowOf(receipt).getResultIntent().getStringExtra("lat"));
	}

	@Test
	public void aWaitingScreenTheSystemClosesCancelsNothing() {
		PaymentWayAty2 pay = orderFromHistoryAndFavourites();
		pay.findViewById(R.id.paymentway_qianbao).performClick();
		send(pay, R.id.paymentway_fukuan);
		double balance = balance();
		// The waiting screen is created and destroyed at once, as when the system closes it,
		// before its countdown can end.
		Robolectric.buildActivity(DownOrderAty.class, shadowOf(pay).getNextStartedActivity()).setup().pause().stop().destroy();
		// Five minutes on the main looper would let a countdown still running cancel and refund
		// the order; an unchanged balance shows none did.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		waitForReplies();
		assertEquals("the order is neither cancelled nor refunded", balance, balance(), 0.001);
	}

	/** The errand form, from the map screen's 帮送 or 帮取. */
	private FetchGiveAty form(FetchHomeAty home, int button) {
		// Waiting for the courier count means the home screen has loaded before the button is
		// clicked.
		waitFor(() -> text(home, R.id.tv_peisongrenshu).equals("附近有3位跑男为您服务"));
		home.findViewById(button).performClick();
		FetchGiveAty form = next(home, FetchGiveAty.class);
		waitForReplies();
		return form;
	}

	/** Taps the map where it is, as a user does to list the places nearby, then the place in this row. */
	private static String nearby(ShipAddressAty ship, int row) {
		waitForReplies();
		View map = ship.findViewById(R.id.mapView);
		// A down and an up at the same point, 300,300, make one tap. MotionEvent.obtain takes down
		// time, event time, action, x, y and meta state.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 300, 0));
		ListView nearby = (ListView) ship.findViewById(R.id.lv_dizhixuanze);
		// The nearby list counts as ready once it holds ten places; the row is then clicked and
		// its PoiItem title returned for comparison.
		waitFor(() -> nearby.getAdapter().getCount() == 10);
		shadowOf(nearby).performItemClick(row);
		return ((PoiItem) nearby.getAdapter().getItem(row)).getTitle();
	}

	/** The address picker for one of the form's two addresses, once it has its fix and the saved addresses. */
	private ShipAddressAty open(FetchGiveAty form, int field) {
		form.findViewById(field).performClick();
		ShipAddressAty ship = next(form, ShipAddressAty.class);
		places(ship, R.id.r2);  // the fix closes the progress dialog, maybe before the saved addresses have come
		// Leaves the picker on its first tab, whatever tab the wait above ended on.
		ship.findViewById(R.id.r1).performClick();
		return ship;
	}

	/** A tab of saved places once the stand-in's lists have come: a tab shows the list there was when it was checked. */
	private static ListView places(ShipAddressAty ship, int tab) {
		ListView list = (ListView) ship.findViewById(R.id.lv_dizhixuanze);
		// Each poll clicks r1 and then the wanted tab, so the tab reloads the list it has at that
		// moment; polling ends once that list is non-empty.
		waitFor(() -> {
			ship.findViewById(R.id.r1).performClick();
			ship.findViewById(tab).performClick();
			return list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		return list;
	}

	/** 帮取 from the second history entry (杭州火车站) to the favourite (浙江图书馆), then 去结算. */
	private PaymentWayAty2 orderFromHistoryAndFavourites() {
		FetchGiveAty form = form(Robolectric.buildActivity(FetchHomeAty.class).setup().get(), R.id.fetchhome_bangqu);
		ShipAddressAty ship = open(form, R.id.fetchgive_qusongdi);
		// Row 1 of the history tab becomes the pick-up address; row 0 of the favourites becomes
		// the delivery address below.
		shadowOf(places(ship, R.id.r2)).performItemClick(1);
		ship.findViewById(R.id.tv_queding).performClick();
		back(form, ship);
		ShipAddressAty receipt = open(form, R.id.fetchgive_shouhuodi);
		shadowOf(places(receipt, R.id.r3)).performItemClick(0);
		receipt.findViewById(R.id.tv_queding).performClick();
		back(form, receipt);
		type(form, R.id.fetchgive_quhuorentelephone, "13800000015");
		type(form, R.id.fetchgive_shouhuoren, "13912345678");
		send(form, R.id.fetchgive_jiesuan);
		return next(form, PaymentWayAty2.class);
	}

	/**
	 * Orders from history and favourites and pays from the wallet. It checks that exactly 8 left
	 * the balance, then returns the waiting screen once that screen shows 8.00.
	 */
	private DownOrderAty paidFromTheBalance() {
		PaymentWayAty2 pay = orderFromHistoryAndFavourites();
		double balance = balance();
		pay.findViewById(R.id.paymentway_qianbao).performClick();
		send(pay, R.id.paymentway_fukuan);
		assertEquals(balance - 8, balance(), 0.001);
		DownOrderAty wait = next(pay, DownOrderAty.class);
		waitFor(() -> text(wait, R.id.downorder_qian).equals("8.00"));
		return wait;
	}

	private static List<Marker> markers(Activity screen) {
		return ((MapView) screen.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
	}

	/** Drags a wheel of the time picker by whole rows, down for a positive count. */
	private static void roll(View wheel, int rows) {
		// Each row counts as a fifth of the wheel's height. For a wheel 250 pixels high, rows = -1
		// moves the finger from y 100 to 50, and rows = 1 moves it to 150.
		float to = 100 + rows * wheel.getHeight() / 5f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** 加感谢费 with this amount. */
	private static void tip(DownOrderAty wait, String amount) {
		// Opens the tip dialog, enters the amount as text and confirms it.
		wait.findViewById(R.id.include_downorder_pay).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog)).setText(amount);
		press("确定");
		waitForReplies();
	}

	/** Clicks the button with this text in the dialog shown last. */
	private static void press(String button) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the string, ignoring case, and
		// the last match in tree order is clicked. With no match the list is empty and get throws.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.get(found.size() - 1).performClick();
	}

	/** A reply of the stand-in, read as a tester would with a browser. */
	private static String api(String action, String query) {
		try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/index.php/Api/" + action + "?" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static double balance() {
		// The regex needs the whole reply on one line, since dot does not match line breaks, and
		// its greedy prefix picks the last balance field. A reply ending in "balance":"42.50"}
		// yields 42.50. Without a match the reply is kept whole and parseDouble throws.
		return Double.parseDouble(api("Member/memberCenter", "m_id=15").replaceAll(".*\"balance\":\"([0-9.]+)\".*", "$1"));
	}
}
