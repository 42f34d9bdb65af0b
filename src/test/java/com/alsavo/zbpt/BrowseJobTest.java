/*
 * Drives the home, place picker, category, merchant list and search screens as a logged-in member,
 * and checks what each screen shows once the API server's replies have come back. Every test
 * starts from home(), which logs in and waits for the merchant list. From there a test moves
 * between screens by clicking views and taking the next started activity: next builds the new
 * screen, while started only checks and returns its Intent. Results of screens opened for a result
 * reach the caller only through back, so the calling screen changes after that call. The private
 * helpers read lists as merchant names, so assertions compare names rather than rows.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.fetch.FetchHomeAty;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.activity.home.GroupPurchaseAty;
import com.alsavo.zbpt.activity.home.MerchantAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.activity.home.SearchAty;
import com.alsavo.zbpt.activity.home.WebHtmlAty;
import com.alsavo.zbpt.activity.home.XuanReceiveAddressAty;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationSeekAty;
import com.alsavo.zbpt.activity.mine.location.MainActivity;
import com.alsavo.zbpt.application.MyApplication;
import com.alsavo.zbpt.entiry.MyPopupEntity;
import com.alsavo.zbpt.fragments.ShopFgt;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowseJobTest extends AppTest {

	@Test
	public void chooseTheDeliveryLocationFromSavedPlacesAPlaceSearchAndTheCurrentFix() {
		MainAty main = home();
		// With the start location fix, 西湖小厨 heads the list; each later choice of place is checked
		// by the new first name.
		assertEquals("西湖小厨", names(main.findViewById(R.id.main_lv)).get(0));

		XuanReceiveAddressAty places = places(main);
		ListView saved = (ListView) places.findViewById(R.id.receiveaddress_lv);
		// The saved places arrive by request, so the adapter stays null until the reply; this
		// member has two of them.
		waitFor(() -> saved.getAdapter() != null);
		assertEquals(2, saved.getAdapter().getCount());
		// Picking a saved row sets the result and closes the place screen; home reloads its
		// merchants only after back hands that result over, so the first name is polled until it
		// changes.
		saved.performItemClick(null, 0, 0);
		back(main, places);
		waitFor(() -> names(main.findViewById(R.id.main_lv)).get(0).equals("仁心大药房"));
		assertEquals("杭州市拱墅区体育场路200号", text(main, R.id.main_title));

		places = places(main);
		places.findViewById(R.id.receiveaddress_xuan).performClick();
		// The place search opens on 杭州市; searching 黄龙 finds 0 places under 宁波市 and 1 under 杭州市, so
		// the search is limited to the chosen city.
		ChenAuthenticationSeekAty seek = next(places, ChenAuthenticationSeekAty.class);
		assertEquals("杭州市", text(seek, R.id.tv_seek_one));
		assertEquals(0, findPlaces(pickCity(seek, "宁波市"), "黄龙"));
		assertEquals(1, findPlaces(pickCity(seek, "杭州市"), "黄龙"));
		((ListView) seek.findViewById(R.id.lv_seek_one)).performItemClick(null, 0, 0);
		// back first asserts that the sender is finishing, so the place screen must have closed on
		// the search's result before it can pass the address on to home.
		back(places, seek);
		back(main, places);
		// The title changes as soon as the result is handled, but the merchants come later by
		// request, hence the wait below.
		assertEquals("黄龙路1号", text(main, R.id.main_title));
		waitFor(() -> names(main.findViewById(R.id.main_lv)).get(0).equals("鲜果时光"));

		places = places(main);
		places.findViewById(R.id.receiveaddress_dingwei).performClick();
		back(main, places);
		// The current-fix button makes the title the application's aoiName, whatever the location
		// fix stored there.
		assertEquals(((MyApplication) main.getApplication()).aoiName, text(main, R.id.main_title));
		waitFor(() -> names(main.findViewById(R.id.main_lv)).get(0).equals("西湖小厨"));
	}

	@Test
	public void browseTheHomePageBannerTilesCategoriesMerchantsAndRefresh() {
		MainAty main = home();
		ViewPager banner = (ViewPager) main.findViewById(R.id.main_vp);
		// Idling after the page change lets the pager lay out that page; child 1 is then taken to
		// be banner page 1.
		banner.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		banner.getChildAt(1).findViewById(R.id.item_main_vp).performClick();
		assertTrue(started(main, WebHtmlAty.class).getStringExtra("webUrl").endsWith("/img/ad2.png"));

		// started pops one started Intent per click, so each tile is checked against exactly the
		// screen it opened.
		main.findViewById(R.id.main_xuangou).performClick();
		started(main, GroupPurchaseAty.class);
		main.findViewById(R.id.main_dianfu).performClick();
		assertEquals("1", started(main, CommodityDetailsAty.class).getStringExtra("goods_id"));
		main.findViewById(R.id.main_rixuan).performClick();
		Intent shop = started(main, MerchantListAty.class);
		assertEquals("3", shop.getStringExtra("merchant_id"));
		assertEquals("its cart icon goes to the cart tab", "main", shop.getStringExtra("isShop"));

		GridView grid = (GridView) main.findViewById(R.id.main_gv);
		// Grid positions 2 and 7 are checked: the first opens a merchant list of type 3 labelled
		// 水果, the second opens FetchHomeAty.
		grid.performItemClick(null, 2, 0);
		Intent fruit = started(main, MerchantAty.class);
		assertEquals("3", fruit.getStringExtra("m_t_id"));
		assertEquals("水果", fruit.getStringExtra("region_name1"));
		grid.performItemClick(null, 7, 0);
		started(main, FetchHomeAty.class);
		ListView merchants = (ListView) main.findViewById(R.id.main_lv);
		merchants.performItemClick(null, 1, 0);
		assertEquals("5", started(main, MerchantListAty.class).getStringExtra("merchant_id"));

		SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipRefresh);
		// Only a new adapter instance shows that the home page was loaded again, so the current
		// one is kept for comparison.
		PagerAdapter shown = banner.getAdapter();
		// A downward drag of 300 from mid-height is the gesture that starts the refresh.
		drag(refresh, 300);
		assertTrue(refresh.isRefreshing());
		waitFor(() -> banner.getAdapter() != shown);  // the home page has come again (the spinner stops on the city's reply before it)
		assertFalse(refresh.isRefreshing());
		assertEquals(15, merchants.getAdapter().getCount());
	}

	@Test
	public void theBannerStopsTurningOnceHomeIsClosed() {
		logIn("13800000011", "123456");
		ActivityController<MainAty> home = Robolectric.buildActivity(MainAty.class).setup();
		waitFor(() -> names(home.get().findViewById(R.id.main_lv)).size() > 0);
		ViewPager banner = (ViewPager) home.get().findViewById(R.id.main_vp);
		// The controller is destroyed first; the item shown is read afterwards, and two seconds of
		// looper time are then run, so any turn still posted would move the pager.
		home.pause().stop().destroy();
		int shown = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(shown, banner.getCurrentItem());
	}

	@Test
	public void merchantsOfACategoryByTypeAndSortOpenOneAndGoToTheCart() {
		MainAty main = home();
		main.findViewById(R.id.main_category).performClick();
		// The category tab's grid is inflated and then filled by request, so both the view and its
		// adapter are waited for.
		waitFor(() -> main.findViewById(R.id.category_gd_fenlei) != null
				&& ((GridView) main.findViewById(R.id.category_gd_fenlei)).getAdapter() != null);
		GridView grid = (GridView) main.findViewById(R.id.category_gd_fenlei);
		grid.performItemClick(null, 1, 0);
		MerchantAty list = next(main, MerchantAty.class);
		ListView rows = listOf(list);
		waitFor(() -> names(rows).equals(List.of("武林便利店")));
		assertEquals("2", text(list, R.id.toobar_right_dian));

		pickType(list, "美食");
		// The 美食 type gives a first page of 10 merchants, and the merchant_pingfen sort then puts
		// 酱鸭饭 and 片儿川面馆 first.
		assertEquals(10, names(rows).size());
		send(list, R.id.merchant_pingfen);
		assertEquals(List.of("酱鸭饭", "片儿川面馆"), names(rows).subList(0, 2));
		rows.performItemClick(null, 1, 0);
		// Row 1 of that sorted list opens merchant 15.
		assertEquals("15", started(list, MerchantListAty.class).getStringExtra("merchant_id"));

		// The toolbar's right button closes the list and leaves home on its cart tab.
		list.findViewById(R.id.toobar_right).performClick();
		assertTrue(list.isFinishing());
		assertCartTab(main);
	}

	@Test
	public void aSortOrATypeChosenAfterPagingReplacesTheList() {
		MainAty main = home();
		((GridView) main.findViewById(R.id.main_gv)).performItemClick(null, 0, 0);
		MerchantAty list = next(main, MerchantAty.class);
		ListView rows = listOf(list);
		waitFor(() -> names(rows).size() == 10);
		// Pulling up appends one merchant to the first page of 10, giving 11.
		pullUp(list);
		assertEquals(11, names(rows).size());

		// The sort yields exactly these 10 names, not 11 rows, so the new order replaced the paged
		// list instead of adding to it; the next pull adds 酱鸭饭 at index 10.
		send(list, R.id.merchant_xiaoliang);
		assertEquals(List.of("片儿川面馆", "小笼包子铺", "知味面馆", "楼外楼小馆", "西湖小厨", "定胜糕", "杭帮菜馆", "老鸭煲", "葱包烩",
				"猫耳朵"), names(rows));
		pullUp(list);
		assertEquals("酱鸭饭", names(rows).get(10));

		// Picking a type after paging likewise starts again from a page of 10.
		pickType(list, "美食");
		assertEquals(10, names(rows).size());
	}

	@Test
	public void searchByHotWordOrTypedKeywordThenAgainFromTheHistoryAndClearIt() {
		MainAty main = home();
		SearchAty search = search(main);
		ArrayList<View> hot = new ArrayList<>();
		// Hot words are found by their text inside search_ln1; clicking one opens the merchant
		// list, which finds one merchant.
		search.findViewById(R.id.search_ln1).findViewsWithText(hot, "奶茶", View.FIND_VIEWS_WITH_TEXT);
		hot.get(0).performClick();
		MerchantAty found = next(search, MerchantAty.class);
		waitFor(() -> names(listOf(found)).equals(List.of("湖畔奶茶")));

		// A blank keyword still opens a merchant list; started consumes that start without
		// building the screen.
		type(search, R.id.toobar_et, " ");
		search.findViewById(R.id.title_sou).performClick();
		started(search, MerchantAty.class);
		type(search, R.id.toobar_et, "面");
		search.findViewById(R.id.title_sou).performClick();
		MerchantAty noodles = next(search, MerchantAty.class);
		waitFor(() -> names(listOf(noodles)).size() == 3);
		assertTrue(names(listOf(noodles)).containsAll(List.of("知味面馆", "片儿川面馆", "西湖小厨")));

		SearchAty again = search(main);
		ListView history = (ListView) again.findViewById(R.id.search_lv);
		// Neither the hot word nor the blank entry was stored; only 面 is in the history.
		assertEquals("only the typed keyword is kept", 1, history.getAdapter().getCount());
		assertEquals("面", history.getAdapter().getItem(0));
		history.performItemClick(null, 0, 0);
		assertEquals("面", started(again, MerchantAty.class).getStringExtra("keywords"));
		// Clearing empties the history list shown on the same screen.
		again.findViewById(R.id.search_clean).performClick();
		assertEquals(0, history.getAdapter().getCount());
	}

	// ---------------------------------------------------------------- the user's steps

	/** Home, logged in as the browse member, once its merchants have come. */
	private static MainAty home() {
		// The screens send the user to login when nobody is logged in, so the member logs in
		// before home is built.
		logIn("13800000011", "123456");
		MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
		waitFor(() -> names(main.findViewById(R.id.main_lv)).size() > 0);
		return main;
	}

	private static XuanReceiveAddressAty places(MainAty main) {
		main.findViewById(R.id.main_title).performClick();
		return next(main, XuanReceiveAddressAty.class);
	}

	private static SearchAty search(MainAty main) {
		main.findViewById(R.id.main_search).performClick();
		return next(main, SearchAty.class);
	}

	private static ChenAuthenticationSeekAty pickCity(ChenAuthenticationSeekAty seek, String city) {
		seek.findViewById(R.id.tv_seek_one).performClick();
		MainActivity cities = next(seek, MainActivity.class);
		ListView lv = (ListView) cities.findViewById(R.id.lv_city);
		// The city list is filled by request; the wait needs more than one row before it looks for
		// the city.
		waitFor(() -> lv.getAdapter().getCount() > 1);
		// Every row whose item equals the city is clicked; if none matches, the city screen never
		// finishes and back fails its assertion.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i).equals(city)) lv.performItemClick(null, i, 0);
		}
		back(seek, cities);
		assertEquals(city, text(seek, R.id.tv_seek_one));
		return seek;
	}

	/** Searches places by keyword as the keyboard's send key does; the number found. */
	private static int findPlaces(ChenAuthenticationSeekAty seek, String keyword) {
		ListView lv = (ListView) seek.findViewById(R.id.lv_seek_one);
		// The adapter in place before the search is kept, so the wait below only ends when a new
		// adapter is set; a search that reused the old adapter would time out.
		Object before = lv.getAdapter();
		type(seek, R.id.et_seek_one, keyword);
		((EditText) seek.findViewById(R.id.et_seek_one)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter() != before);
		return lv.getAdapter().getCount();
	}

	private static void pickType(MerchantAty list, String type) {
		list.findViewById(R.id.merchant_chaoshi).performClick();
		// The type choices live in the application's latest popup window, not in the list screen's
		// own views.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView types = (GridView) popup.findViewById(R.id.mypopupwindow_gv);
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			// Rows are matched by the MyPopupEntity name; the button then shows the chosen type
			// and the reload is waited for.
			if (((MyPopupEntity) types.getAdapter().getItem(i)).getName().equals(type)) types.performItemClick(null, i, 0);
		}
		assertEquals(type, text(list, R.id.merchant_chaoshi));
		waitForReplies();
	}

	/** Pulls the merchant list up from its end and waits for the next page. */
	private static void pullUp(MerchantAty list) {
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.merchant_list);
		ListView lv = pull.getRefreshableView();
		// Selecting the last row and idling scrolls the list to its end, so the upward drag, which
		// starts 10 pixels above the bottom, pulls for the next page.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, -300);
		waitForReplies();
	}

	private static void assertCartTab(MainAty main) {
		// Idling runs the posted tab switch before the cart radio and the ShopFgt under tag "2"
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) main.findViewById(R.id.main_shop)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof ShopFgt);
	}

	// ---------------------------------------------------------------- what the screens show

	/** The screen the given one opened last, not started. */
	private static Intent started(Activity from, Class<?> expected) {
		// Taking the Intent removes it from the queue; a missing start compares null with the
		// expected class name and fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	private static ListView listOf(MerchantAty list) {
		return ((PullToRefreshListView) list.findViewById(R.id.merchant_list)).getRefreshableView();
	}

	/** The merchant names a list shows, in order. */
	private static List<String> names(View list) {
		List<String> out = new ArrayList<>();
		// A null adapter or rows that are not maps give an empty list, so waits can call this
		// before the list is filled.
		Adapter a = ((ListView) list).getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Map) out.add(String.valueOf(((Map<?, ?>) a.getItem(i)).get("merchant_name")));
		}
		return out;
	}
}
