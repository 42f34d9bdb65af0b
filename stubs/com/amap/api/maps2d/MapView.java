// Stand-in for the AMap 2D map SDK: the map view. It draws nothing special; it holds one AMap and
// hands its touch events to it.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 没有需要恢复的状态 */
	public void onCreate(Bundle savedInstanceState) {
	}

	/** 不画地图，没有要暂停或恢复的绘制 */
	public void onResume() {
	}

	public void onPause() {
	}

	/** 不持有原生资源，没有要释放的 */
	public void onDestroy() {
	}

	public AMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.onTouch(event);
		return true;
	}
}
