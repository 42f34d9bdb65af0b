// Stand-in for xUtils 2 BitmapDisplayConfig: the display settings (loading/failed image, bitmap config) of a BitmapUtils load.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private boolean showOriginal;

	public int getLoadingImage() {
		return loadingImage;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public int getLoadFailedImage() {
		return loadFailedImage;
	}

	public void setLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public void setBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public boolean isShowOriginal() {
		return showOriginal;
	}

	public void setShowOriginal(boolean showOriginal) {
		this.showOriginal = showOriginal;
	}

	/** 复制一份，加载开始时固定当时的设置 */
	public BitmapDisplayConfig copy() {
		BitmapDisplayConfig c = new BitmapDisplayConfig();
		c.loadingImage = loadingImage;
		c.loadFailedImage = loadFailedImage;
		c.bitmapConfig = bitmapConfig;
		c.showOriginal = showOriginal;
		return c;
	}
}
