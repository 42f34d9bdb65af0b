/*
 * Static helpers that read and write boolean, int and String values in one private
 * SharedPreferences file named by SETTING. Each put opens an editor, stores one key and commits
 * synchronously, so the value is saved when the call returns. Each get returns the supplied
 * default when the key is absent.
 */
package com.alsavo.zbpt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**shared工具类*/
public class ChenSharedPs {
	// 声明SharedPreferences文件名
	public final static String SETTING = "merchant";

	// 存boolean值
	public static void putBooleanValue(Context context,String key,Boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp = sharedPreferences.edit();
		sp.putBoolean(key, value);
		// commit blocks until the write finishes, and its success flag is discarded.
		sp.commit();
	}

	// 取boolean值
	public static Boolean getBooleanValue(Context context,String key,Boolean defValues) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Reading a key that was stored under another type throws ClassCastException, so each key
		// must keep one type across these helpers.
		Boolean value =sharedPreferences.getBoolean(key,defValues);
		return value;
	}

	// 存int值
	public static void putIntValue(Context context,String key,int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp = sharedPreferences.edit();
		sp.putInt(key, value);
		sp.commit();
	}

	// 取int值
	public static int getIntValue(Context context,String key,int defValues) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		int value =sharedPreferences.getInt(key,defValues);
		return value;
	}

	// 存String值
	public static void putStringValue(Context context,String key,String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp = sharedPreferences.edit();
		sp.putString(key, value);
		sp.commit();
	}

	// 取String值
	public static String getStringValue(Context context,String key,String defValues) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		String value =sharedPreferences.getString(key,defValues);
		return value;
	}
}
