/*
 * Supplies a fixed array of fragments to a ViewPager, one page per element, with tab titles taken
 * by the same index from a three-entry array.
 */
package com.alsavo.zbpt.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.milatec.frame.ui.BaseFragment;

public class MerchantViewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Indexed by page position, so with more than three fragments getPageTitle throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] title = {"商品","评价","商家"};

	private BaseFragment[] arr;
	
	
	public MerchantViewPagerAdapter(FragmentManager fm, BaseFragment[] arr) {
		super(fm);
		this.arr = arr;
	}

	@Override
	public Fragment getItem(int arg0) {
		return arr[arg0];
	}

	@Override
	public int getCount() {
		return arr.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return title[position];
	}

}
