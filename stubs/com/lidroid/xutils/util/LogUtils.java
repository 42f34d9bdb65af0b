// Stand-in for xUtils 2 LogUtils: error log under the tag "xUtils".
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg) {
		Log.e("xUtils", String.valueOf(msg));
	}
}
