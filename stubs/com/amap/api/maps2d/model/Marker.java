// Stand-in for the AMap 2D map SDK: a marker kept by the map. A marker fixed to screen pixels
// (setPositionByPixels) stays on screen while the map moves under it; here it reports the point at
// the map's camera target (the pixel offset from the centre is not converted).
package com.amap.api.maps2d.model;

import java.util.function.Supplier;

public final class Marker {

	// 所在地图的相机中心，像素定位时用
	private final Supplier<LatLng> camera;
	private final LatLng position;
	private boolean byPixels;

	public Marker(Supplier<LatLng> camera, MarkerOptions options) {
		this.camera = camera;
		this.position = options.position;
	}

	public void setPositionByPixels(int x, int y) {
		byPixels = true;
	}

	/** 不画信息窗 */
	public void showInfoWindow() {
	}

	public LatLng getPosition() {
		return byPixels ? camera.get() : position;
	}
}
