// Stand-in for the AMap search SDK: a reverse-geocode request (point, radius in metres, coordinate type).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		// 半径与坐标类型不起作用：总是返回最近的地点
		this.point = point;
	}
}
