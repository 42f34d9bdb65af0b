// Stand-in for the AMap 2D map SDK: a marker icon (only the drawable id is kept; nothing is drawn).
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
