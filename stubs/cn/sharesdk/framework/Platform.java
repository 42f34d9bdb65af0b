// Stand-in for ShareSDK: a share platform. Nothing is sent anywhere; share() reports success to the
// listener's onComplete on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	// 回调里的动作码：分享
	private static final int ACTION_SHARE = 9;

	/** 分享内容不发往任何地方，所以不保存 */
	public static class ShareParams {
		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setUrl(String url) {
		}
	}

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * onError and onCancel are never called here, unlike ShareSDK.
	 */
	public void share(ShareParams sp) {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
