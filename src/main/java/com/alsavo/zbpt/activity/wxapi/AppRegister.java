/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API handle and
 * registers the app id with it.
 */
package com.alsavo.zbpt.activity.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 向微信注册appid
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wx = WXAPIFactory.createWXAPI(context, null);
	    wx.registerApp("YOUR_WECHAT_APP_ID");
	}

}
