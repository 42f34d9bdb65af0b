// Stand-in for xUtils 2 BitmapUtils: loads http(s) URLs (with a disk cache) and local file paths off the main thread,
// decodes with BitmapFactory, keeps a small memory cache and delivers to the callback on the main thread.
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(1, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** 每个 View 当前的加载请求（只在主线程读写），旧请求的结果被丢弃 */
	private static final Map<View, Object> CURRENT = new WeakHashMap<View, Object>();
	private static final LruCache<String, Bitmap> MEM_CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Context context;
	private final File diskCacheDir;
	private BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCacheDir = new File(this.context.getCacheDir(), "xBitmapCache");
	}

	public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig config) {
		if (config != null) {
			defaultConfig = config;
		}
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultConfig.setBitmapConfig(config);
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingImage(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultConfig.setLoadFailedImage(resId);
		return this;
	}

	public BitmapUtils configDefaultShowOriginal(boolean showOriginal) {
		defaultConfig.setShowOriginal(showOriginal);
		return this;
	}

	public void clearCache() {
		MEM_CACHE.evictAll();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File[] files = diskCacheDir.listFiles();
				if (files != null) {
					for (File f : files) {
						f.delete();
					}
				}
			}
		});
	}

	public File getBitmapFileFromDiskCache(String uri) {
		if (TextUtils.isEmpty(uri)) {
			return null;
		}
		File f = cacheFile(uri);
		return f.exists() ? f : null;
	}

	public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
		return TextUtils.isEmpty(uri) ? null : MEM_CACHE.get(uri);
	}

	/** 在主线程调用：先显示加载图，后台加载，结果回到主线程 */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		// A null callback makes the call do nothing here, while xUtils 2 uses its own default
		// callback, which puts the loaded image into the view.
		if (container == null || callBack == null) {
			return;
		}
		final BitmapDisplayConfig config = defaultConfig.copy();
		Bitmap cached = getBitmapFromMemCache(uri, config);
		if (TextUtils.isEmpty(uri) || cached != null) {
			CURRENT.remove(container);
			if (cached != null) {
				callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			} else {
				callBack.onLoadFailed(container, uri, failedDrawable(config));
			}
			return;
		}
		final Object token = new Object();
		CURRENT.put(container, token);
		callBack.setDrawable(container, drawable(config.getLoadingImage()));
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				Bitmap bitmap = null;
				try {
					File file;
					if (uri.startsWith("http://") || uri.startsWith("https://")) {
						file = cacheFile(uri);
						if (file.exists()) {
							from = BitmapLoadFrom.DISK_CACHE;
						} else {
							download(uri, file);
						}
					} else {
						file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
					}
					bitmap = decode(file, config);
				} catch (Exception e) {
					bitmap = null;
				} catch (OutOfMemoryError e) {
					MEM_CACHE.evictAll();
					bitmap = null;
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom resultFrom = from;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (CURRENT.get(container) != token) {
							return; // 该 View 已换成别的请求
						}
						CURRENT.remove(container);
						if (result != null) {
							MEM_CACHE.put(uri, result);
							callBack.onLoadCompleted(container, uri, result, config, resultFrom);
						} else {
							callBack.onLoadFailed(container, uri, failedDrawable(config));
						}
					}
				});
			}
		});
	}

	private Drawable drawable(int resId) {
		return resId == 0 ? null : context.getResources().getDrawable(resId, context.getTheme());
	}

	/** 没有设置失败图时沿用加载图 */
	private Drawable failedDrawable(BitmapDisplayConfig config) {
		return drawable(config.getLoadFailedImage() != 0 ? config.getLoadFailedImage() : config.getLoadingImage());
	}

	private File cacheFile(String uri) {
		// Cache file names come from String.hashCode and the uri length, and the folder has no
		// size limit, while xUtils 2 names its disk cache files by MD5 and trims that cache as an
		// LRU cache.
		return new File(diskCacheDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
	}

	private static void download(String uri, File file) throws Exception {
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp" + Thread.currentThread().getId());
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setInstanceFollowRedirects(true);
		try {
			if (conn.getResponseCode() / 100 != 2) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				throw new java.io.IOException("rename failed");
			}
		} finally {
			tmp.delete();
			conn.disconnect();
		}
	}

	/** 按屏幕尺寸缩小采样，避免大图占用过多内存 */
	private Bitmap decode(File file, BitmapDisplayConfig config) {
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = config.getBitmapConfig();
		if (!config.isShowOriginal()) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), opts);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int max = Math.max(Math.max(dm.widthPixels, dm.heightPixels), 480);
			int sample = 1;
			while (opts.outWidth / sample > max || opts.outHeight / sample > max) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}
}
