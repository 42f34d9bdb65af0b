// Stand-in for the AMap location SDK: the listener that receives each fix (or error) on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
