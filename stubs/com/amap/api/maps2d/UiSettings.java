// Stand-in for the AMap 2D map SDK: map control switches (nothing is drawn, so they are only kept).
package com.amap.api.maps2d;

public class UiSettings {
	boolean myLocationButtonEnabled, zoomControlsEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
