package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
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

public class MessageJobTest extends AppTest {

	/** Clicks the row's text, as a user taps a message, and returns what it started. */
	private static Intent tapMessage(Activity news, int row) {
		ListView list = (ListView) news.findViewById(R.id.lv_mine);
		list.getAdapter().getView(row, null, list).findViewById(R.id.tv_mine_one).performClick();
		return shadowOf(news).getNextStartedActivity();
	}

	@Test
	public void homesMessageIconListsTheMessagesAndEachOrderMessageOpensItsOwnKindOfOrder() {
		logIn("13800000024", "123456");
		MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
		main.findViewById(R.id.main_message).performClick();
		ChenMineNewsAty news = next(main, ChenMineNewsAty.class);
		ListView list = (ListView) news.findViewById(R.id.lv_mine);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());

		Intent errand = tapMessage(news, 0);
		assertEquals(ChenMyDetails2Aty.class.getName(), errand.getComponent().getClassName());
		assertEquals("903", errand.getStringExtra("orderid_key"));
		Intent group = tapMessage(news, 1);
		assertEquals(ChenMyDetails3Aty.class.getName(), group.getComponent().getClassName());
		assertEquals("902", group.getStringExtra("orderid_key"));
		Intent shop = tapMessage(news, 2);
		assertEquals(ChenMyDetailsAty.class.getName(), shop.getComponent().getClassName());
		assertEquals("901", shop.getStringExtra("orderid_key"));

		Intent welcome = tapMessage(news, 3);
		ChenMineNewsParticularsAty detail = Robolectric.buildActivity(ChenMineNewsParticularsAty.class, welcome).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.tv_content);
		waitFor(() -> content.getText().length() > 0);
		assertEquals("欢迎来到同城配送，祝您购物愉快。", content.getText().toString().trim());
	}

	@Test
	public void anOpenedNotificationOpensHomeOnlyWhileSettingsKeepPushOn() {
		ChenMineSetAty settings = Robolectric.buildActivity(ChenMineSetAty.class).setup().get();
		((ToggleButton) settings.findViewById(R.id.togglebutton2)).performClick();
		assertFalse("push is off", JPushInterface.openNotification(settings, "您的订单已送达"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((ToggleButton) settings.findViewById(R.id.togglebutton2)).performClick();
		assertTrue(JPushInterface.openNotification(settings, "您的订单已送达"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainAty.class.getName(), opened.getComponent().getClassName());
	}
}
