package com.alsavo.zbpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsavo.zbpt.activity.AtyStartPager;
import com.alsavo.zbpt.activity.GuideAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does, from the launcher, against the API stand-in, and saves a screenshot of the splash,
 * the guide and the home screen to target/screens/. Not part of the test run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		AtyStartPager splash = Robolectric.buildActivity(AtyStartPager.class, launcher()).setup().get();
		shoot(splash, "1-splash");
		// The splash moves on after 3 s of looper time, not wall-clock time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		GuideAty guide = next(splash, GuideAty.class);
		shoot(guide, "2-guide");
		((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		shoot(guide, "3-guide-last");
		guide.findViewById(R.id.guide_button).performClick();
		MainAty main = next(guide, MainAty.class);
		// Idling on the wall clock for 3 s lets replies and image loads from other threads arrive
		// and post to the main thread; looper time alone would not wait for them.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// ImageLoader's 500 ms fade-in and the banner's scroll move on as the screen is drawn, and the banner turns
		// every 2 s: draw for 1.9 s of the looper's clock so that the shot falls between two turns
		for (int n = 0; n < 19; n++) {
			shoot(main, "4-home");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The twentieth shot is taken after 1.9 s of looper time.
		shoot(main, "4-home");
	}

	private static void shoot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The size follows the @Config qualifiers: 360×640 dp at xhdpi is 720×1280 px.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// An existing directory is fine; files of the same name are overwritten.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
