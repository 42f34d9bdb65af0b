/*
 * Covers start-up. It checks that the splash leads to the three-page guide on first launch and
 * straight to the home screen on later launches. It also checks that the update dialog appears
 * only when the installed versionName differs from the server's. launch() runs the splash's timer
 * and home() waits until the home grid has items.
 */
package com.alsavo.zbpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.alsavo.zbpt.activity.AtyStartPager;
import com.alsavo.zbpt.activity.GuideAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.fragments.CategoryFgt;
import com.alsavo.zbpt.fragments.MainFgt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartJobTest extends AppTest {

	private AtyStartPager launch() {
		AtyStartPager splash = Robolectric.buildActivity(AtyStartPager.class, launcher()).setup().get();
		// Idling the main looper for three seconds of its clock lets the splash's delayed step
		// run, after which the splash must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		return splash;
	}

	private MainAty home(MainAty main) {
		// The home fragment is found by tag "0" and the category fragment by tag "1"; home()
		// returns only once the home grid's adapter holds at least one item.
		waitFor(() -> ((MainFgt) main.getSupportFragmentManager().findFragmentByTag("0")) != null
				&& ((GridView) main.findViewById(R.id.main_gv)).getAdapter() != null
				&& ((GridView) main.findViewById(R.id.main_gv)).getAdapter().getCount() > 0);
		return main;
	}

	@Test
	public void firstLaunchShowsTheGuideThenHomeAndLaterLaunchesGoStraightHome() {
		GuideAty guide = next(launch(), GuideAty.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		assertEquals(3, pager.getAdapter().getCount());
		View enter = guide.findViewById(R.id.guide_button);
		// The enter button stays GONE until the last of the three guide pages, index 2, is shown.
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		MainAty main = home(next(guide, MainAty.class));

		RadioButton category = (RadioButton) main.findViewById(R.id.main_category);
		category.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof CategoryFgt);

		// The second launch goes straight to MainAty, so the first run's passage through the guide
		// must have been recorded.
		home(next(launch(), MainAty.class));
	}

	@Test
	public void startUpOffersAnUpdateOnlyWhenTheServersVersionDiffers() {
		home(Robolectric.buildActivity(MainAty.class).setup().get());
		waitForReplies();
		// With the package's own version, no dialog asking to update appears.
		assertFalse(dialogShows("检测到新版本是否更新"));

		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Changing the installed versionName to "0.9" makes it differ from the server's, so the
		// next MainAty start must offer the update.
		info.versionName = "0.9";
		Robolectric.buildActivity(MainAty.class).setup();
		waitFor(() -> dialogShows("检测到新版本是否更新"));
	}
}
