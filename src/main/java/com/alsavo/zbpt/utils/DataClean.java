/*
 * Measures and empties the app's internal and external cache folders by walking them recursively.
 */
package com.alsavo.zbpt.utils;

import android.content.Context;

import java.io.File;

/** 缓存大小与清除（内部和外部缓存目录，外部不可用时为 null） */
public class DataClean {

	public static String getTotalCacheSize(Context context) {
		// A missing external cache (null) adds 0, so the total then covers the internal cache
		// alone.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	// 删除目录下的内容，目录本身保留
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteDir(f);
			}
			// Subfolders are emptied first because File.delete fails on a directory that is not
			// empty.
			f.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * For example, 1536 bytes gives "1.50KB" and 2621440 bytes gives "2.50MB"; below 1024 the raw
	 * count is shown with B.
	 */
	private static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format("%.2fKB", size / 1024.0);
		}
		return String.format("%.2fMB", size / (1024.0 * 1024));
	}
}
