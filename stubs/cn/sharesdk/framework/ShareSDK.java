// Stand-in for ShareSDK: set-up and the platforms by name (QQ and Wechat).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	/** 不需要初始化 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** 未知平台返回 null */
	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) return new QQ();
		if (Wechat.NAME.equals(name)) return new Wechat();
		return null;
	}
}
