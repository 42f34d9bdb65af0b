/*
 * ScrollView that passes every scroll position change to one optional listener, set through
 * SetOnScrollViewListener. The listener receives this view plus the new and old x and y offsets.
 */
package com.cytevio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class MyScrollView extends ScrollView {

	/**
	 * Holds at most one listener: setting it again replaces the old one, and null turns forwarding
	 * off.
	 */
	private OnScrollViewListener	onScrollViewListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void SetOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
		this.onScrollViewListener = onScrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Super runs first so the base class finishes its own scroll handling before the listener
		// sees the change.
		super.onScrollChanged(x, y, oldx, oldy);
		if (onScrollViewListener != null) {
			onScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
