// Stand-in for the AMap location SDK client. It reports the fix that the JVM system property
// "amap.location" gives ("lat,lng", e.g. "30.2741,120.1551"), like an emulator's geo fix, with the
// address of the nearest place in com/amap/api/places.txt. Without the property it reports error 13
// (no fix). Reports come on the main thread, first right after startLocation() and then at the
// option's interval until stopLocation().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;

public class AMapLocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			AMapLocation loc = currentFix();
			if (listener != null) listener.onLocationChanged(loc);
			// 回调里可能已停止或重新开始
			if (started && !handler.hasCallbacks(this)) handler.postDelayed(this, option.getInterval());
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		if (started) return;
		started = true;
		handler.post(report);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	// 每次都重新读取设置，测试可以在两次定位之间改变位置
	private AMapLocation currentFix() {
		AMapLocation loc = new AMapLocation();
		String fix = System.getProperty("amap.location");
		if (fix == null || fix.trim().isEmpty()) {
			loc.errorCode = 13;
			loc.errorInfo = "定位失败，未获得WIFI列表和基站信息，且GPS当前不可用";
			return loc;
		}
		String[] ll = fix.split(",");
		loc.setLatitude(Double.parseDouble(ll[0].trim()));
		loc.setLongitude(Double.parseDouble(ll[1].trim()));
		if (option.isNeedAddress()) {
			Places.Place p = Places.nearest(loc.getLatitude(), loc.getLongitude()).get(0);
			loc.province = p.province;
			loc.city = p.city;
			loc.aoiName = p.name;
			loc.poiName = p.name;
			loc.street = p.street;
			loc.streetNum = p.number;
			loc.address = p.address();
		}
		return loc;
	}
}
