/*
 * Pages through a fixed list of existing views: each page is the list's own View object, added to
 * the pager on demand and removed when destroyed.
 */
package com.alsavo.zbpt.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 现成 View 列表的 ViewPager 适配器（引导页、首页广告） */
public class ViewPageAdapter extends PagerAdapter {
	private List<? extends View> list;

	public ViewPageAdapter(List<? extends View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
