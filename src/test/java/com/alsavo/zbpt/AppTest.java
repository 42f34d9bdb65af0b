package com.alsavo.zbpt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.zbpt.activity.LoginAty;
import com.alipay.sdk.app.PayTask;
import com.alsavo.zbpt.activity.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Base of the app tests: the API stand-in on a free loopback port, the location fix, and the waits a user makes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static ApiServer server;

	@BeforeClass
	public static void startServer() {
		// Port 0 lets the system pick a free port; getPort reads back the one chosen so the base
		// URL matches it.
		server = ApiServer.start(0);
		// System properties hold for the whole JVM, so tests that point this at another port must
		// set it back before their next request.
		System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
		// The fix every screen in these tests starts from, as latitude,longitude.
		System.setProperty("amap.location", "30.2741,120.1551");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets replies still on their way reach the screens of the test that asked for them, not the next test's. */
	@After
	public void letRepliesArrive() {
		// A fixed window, not a condition: replies may land after any check has passed, so the
		// looper is drained for the whole 300 ms.
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			// idle runs only what is already queued; the sleep gives worker threads time to post
			// more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of cutting the wait short unnoticed.
				throw new AssertionError(e);
			}
		}
	}

		/** Runs the main looper until the condition holds (replies arrive from a worker thread). */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds of wall clock. The condition is tested before the first idle, so one that
		// already holds returns without running the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once; null means nothing was started.
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + ", got " + intent);
		}
		// Built from the started intent so its extras reach the new screen; setup runs it through
		// to resumed.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Whether a shown dialog holds this text. */
	protected static boolean dialogShows(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			ArrayList<View> found = new ArrayList<>();
			// getShownDialogs keeps dialogs that have since closed, so only those still showing
			// are searched.
			if (d.isShowing()) {
				d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			}
			if (!found.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits until every request asked for has answered (no progress dialog left showing). */
	protected static void waitForReplies() {
		// Also holds when no dialog was ever shown, so a request that shows no progress dialog is
		// not waited for.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** Clicks and waits until the reply has come back (the progress dialog closes). */
	protected static void send(Activity a, int id) {
		a.findViewById(id).performClick();
		waitForReplies();
	}

	/** Pays through the Alipay app, which says paid; the screen then asks the server. */
	protected static void alipay(Activity screen, int button) {
		// Set before the click so the pay task the screen starts returns this result.
		PayTask.setNextResult("9000");
		// Counted before the click: the wait is for a toast newer than this one.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(button).performClick();
		// The outcome is told by toast, not by a dialog closing, so waitForReplies would not do
		// here.
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Logs in through the login screen, as the screens' login gates do. */
	protected static LoginAty logIn(String phone, String password) {
		LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
		type(login, R.id.login_et_telephone, phone);
		type(login, R.id.login_et_password, password);
		send(login, R.id.login_commit);
		return login;
	}

	/** A finger drawn down (dy > 0) or up over the view, then lifted. */
	protected static void drag(ViewGroup v, int dy) {
		// Downward drags start mid-view, upward ones 10 px above the bottom. For dy = 300: ten
		// moves 30 px apart, 10 ms apart, then up at 110 ms and y + 300.
		float x = v.getWidth() / 2f, y = dy > 0 ? v.getHeight() / 2f : v.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands the result a screen set as it closed back to the screen that opened it, as the system does. */
	protected static void back(Activity to, Activity from) {
		// Only a finishing screen has a final result code and intent to hand back.
		assertTrue(from.isFinishing());
		// The intent that started the closing screen is passed so the result can be matched to its
		// request.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	protected static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}
}
