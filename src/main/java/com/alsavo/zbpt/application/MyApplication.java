/*
 * Sets up push, sharing and WeChat registration when the process starts, then runs a continuous
 * AMap location client and keeps its latest successful fix in public fields. The location option
 * is built in the constructor and configured in onCreate before it is handed to the client. The
 * listener is attached before startLocation, so the first callback already has a receiver. Other
 * code reads lat, lng, city and aoiName directly. They keep their defaults (0 and null) until the
 * first successful fix.
 */
package com.alsavo.zbpt.application;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.milatec.frame.config.WeApplication;
import com.alsavo.zbpt.http.Index;

public class MyApplication extends WeApplication {
	private IWXAPI api;
	//声明AMapLocationClient类对象
	private AMapLocationClient mLocationClient = null;
	//声明定位回调监听器
	private AMapLocationListener mAMapLocationListener ;
	/**
	 * Overwritten on each successful fix. A failed fix leaves the last values in place.
	 */
	public double lat;//纬度
	public double lng;//经度
	public String city;//城市
	public String aoiName;//地址

	//声明AMapLocationClientOption对象
	private AMapLocationClientOption mLocationOption = null;

	public MyApplication() {
		this.mLocationOption = new AMapLocationClientOption();
	}

	private Index firstPage;

	public final String PREF_USERNAME = "username";

	public void onCreate() {
		super.onCreate();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		JPushInterface.init(this);
		JPushInterface.setDebugMode(true);
		ShareSDK.initSDK(getApplicationContext());
		// Uses the same app id string that created the API object.
		api.registerApp("YOUR_WX_APP_ID");
		ShareSDK.initSDK(this);

		//初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		//设置定位时间间隔
		mLocationOption.setInterval(1000);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);

		mAMapLocationListener=new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
					// The code treats error code 0 as success. Any other code is only logged, and
					// the stored fields are left unchanged.
					if (amapLocation.getErrorCode() == 0) {
						//定位成功回调信息，设置相关消息
						lat=amapLocation.getLatitude();//纬度
						lng=amapLocation.getLongitude();//经度
						city=amapLocation.getCity();
						aoiName=amapLocation.getAoiName();
					} else {
						//显示错误信息ErrCode是错误码，errInfo是错误信息
						Log.e("main","定位失败:"+amapLocation.getErrorCode()+ ", errInfo:"+ amapLocation.getErrorInfo());

					}
				}
			}
		};

		//设置定位监听
		mLocationClient.setLocationListener(mAMapLocationListener);
		// With the 1000 ms interval, the listener fires about once a second. No shown code stops
		// the client.
		mLocationClient.startLocation();
	}
}
