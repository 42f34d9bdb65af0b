// Stand-in for the AMap 2D map SDK: the options a marker is added with.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
	BitmapDescriptor icon;
	boolean draggable;
	LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
