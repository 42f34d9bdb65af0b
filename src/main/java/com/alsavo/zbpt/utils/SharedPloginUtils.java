/*
 * Passes string reads and writes straight to ChenSharedPs with the same key, value and default.
 */
package com.alsavo.zbpt.utils;

import android.content.Context;

/** 登录信息（m_id，"a" 表示未登录）等字符串的存取，与 ChenSharedPs 同一文件 */
public class SharedPloginUtils {

	public static String getValue(Context context, String key, String defValue) {
		return ChenSharedPs.getStringValue(context, key, defValue);
	}

	public static void putValue(Context context, String key, String value) {
		ChenSharedPs.putStringValue(context, key, value);
	}
}
