/*
 * Adds nothing to ViewPageAdapter; it only passes the ready-made view list to its constructor.
 */
package com.alsavo.zbpt.adapters;

import android.view.View;

import com.alsavo.zbpt.utils.ViewPageAdapter;

import java.util.List;

/** 首页广告轮播，见 utils.ViewPageAdapter */
public class MainViewPagerAdapter extends ViewPageAdapter {

	public MainViewPagerAdapter(List<? extends View> list) {
		super(list);
	}
}
