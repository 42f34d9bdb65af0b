/*
 * Static helpers: screen width and dp-to-px conversion from display metrics, JSON text from a list
 * of string maps, a mobile number check, and key lookup in a properties file bundled in assets
 * that is loaded lazily.
 */
package com.milatec.frame.tool;

import android.content.Context;

import com.milatec.frame.config.WeApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 常用工具方法
 */
public class Toolkit {

	/** 随应用发布的配置文件（assets 目录下） */
	private static final String	CONFIG_FILE	= "config.properties";
	/**
	 * Loaded once on the first lookup and kept for the life of the process; it stays null until an
	 * application context exists.
	 */
	private static Properties	config;

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** List<Map> 转成 JSON 数组文本 */
	public static String getJson(List<Map<String, String>> list) {
		JSONArray array = new JSONArray();
		// A null list gives "[]" rather than failing.
		if (list != null) {
			for (Map<String, String> map : list) {
				array.put(new JSONObject(map));
			}
		}
		return array.toString();
	}

	/** 是否为11位手机号 */
	public static boolean isMobile(String mobile) {
		// Pattern: a 1, then a digit from 3 to 9, then nine more digits. matches() needs the whole
		// string to fit, so spaces or any prefix fail.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5, which
		// gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 读取 assets/config.properties 中的配置，没有时返回 null */
	public static synchronized String getConfigProperties(String key) {
		if (config == null) {
			Context context = WeApplication.getAppContext();
			// Without the application context nothing is cached, so a later call tries again.
			if (context == null) {
				return null;
			}
			Properties p = new Properties();
			try {
				InputStream in = context.getAssets().open(CONFIG_FILE);
				try {
					// The file is read through a UTF-8 Reader, so non-ASCII values load correctly.
					p.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cached even when loading threw, so a missing or unreadable file gives null for every
			// key from then on, with no retry.
			config = p;
		}
		return config.getProperty(key);
	}
}
