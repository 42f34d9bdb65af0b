/*
 * On creation, this Application keeps itself as a static Context and writes the screen width and
 * height in pixels into Settings.
 */
package com.milatec.frame.config;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 框架的 Application：记录屏幕尺寸，保存全局 Context
 */
public class WeApplication extends Application {

	private static Context	appContext;

	public WeApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so that later code can use getAppContext; for example,
		// Toolkit.getConfigProperties returns null while this is still unset.
		appContext = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Settings.displayWidth = dm.widthPixels;
		Settings.displayHeight = dm.heightPixels;
	}

	/** 应用的 Context，onCreate 之前为 null */
	public static Context getAppContext() {
		return appContext;
	}
}
