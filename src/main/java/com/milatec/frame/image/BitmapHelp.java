/*
 * Lazily creates one BitmapUtils and hands the same instance to every caller.
 */
package com.milatec.frame.image;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 全局共用一个 BitmapUtils
 */
public class BitmapHelp {

	private static BitmapUtils	bitmapUtils;

	private BitmapHelp() {
	}

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			// Built on the application context, so the shared instance does not hold the first
			// caller's Activity; synchronized keeps two threads from each creating one.
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
