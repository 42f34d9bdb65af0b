// Stand-in for the WeChat SDK (libammsdk): the API handle.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
