// Stand-in for the AMap 2D map SDK: the map behind a MapView. It draws nothing; it keeps the camera
// (target and zoom), the markers and the listeners. It activates the LocationSource when my-location is
// enabled, and a finger drag on the MapView pans the camera before the touch listener hears the event.
package com.amap.api.maps2d;

import android.view.MotionEvent;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

	public static interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	// 与真实地图一样从北京开始
	private LatLng target = new LatLng(39.90923, 116.397428);
	private float zoom = 10;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private OnMapTouchListener touchListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled, activated;
	private float lastX, lastY;

	AMap() {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
		updateLocationSource();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocationSource();
	}

	// 开启定位图层且有定位源时 activate，关闭时 deactivate
	private void updateLocationSource() {
		if (myLocationEnabled && locationSource != null && !activated) {
			activated = true;
			locationSource.activate(location -> {
				// 定位蓝点不画
			});
		} else if (!myLocationEnabled && locationSource != null && activated) {
			activated = false;
			locationSource.deactivate();
		}
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) target = update.target;
		if (update.zoom != null) zoom = update.zoom;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(() -> target, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/** 按添加顺序返回全部标记 */
	public List<Marker> getMapScreenMarkers() {
		// This includes markers outside the visible area, unlike the SDK, which lists only markers
		// on screen.
		return new ArrayList<Marker>(markers);
	}

	// MapView 收到的触摸：拖动时地图跟随手指平移，再交给监听
	void onTouch(MotionEvent event) {
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN) {
			// 每像素的经度（256 像素瓦片），纬度按 cos 缩小
			double degPerPx = 360.0 / (256 * Math.pow(2, zoom));
			double dx = event.getX() - lastX, dy = event.getY() - lastY;
			target = new LatLng(target.latitude + dy * degPerPx * Math.cos(Math.toRadians(target.latitude)),
					target.longitude - dx * degPerPx);
		}
		lastX = event.getX();
		lastY = event.getY();
		if (touchListener != null) touchListener.onTouch(event);
	}
}
