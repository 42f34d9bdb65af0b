// Stand-in for the WeChat SDK (libammsdk): makes API handles. There is no WeChat client here;
// registering an app id always succeeds.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}
		};
	}
}
