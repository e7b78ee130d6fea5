/*
 * Keeps the banner indicator dots in step with the banner pager by enabling the dot for the newly
 * selected page and disabling the previously selected one.
 */
package com.talroza.wireless.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 广告条翻页监听
 * */
class HomePageChangeListener implements OnPageChangeListener {
	final HomeFragment fragment;
	public static final int stateIdle = 0;
	public static final int stateDragging = 1;
	public static final int stateSettling = 2;

	HomePageChangeListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.bannerIndicator != null && fragment.banners != null) {
			// Positions are reduced modulo the banner count, so the pager can report positions
			// past the list. With 3 banners, page 7 enables dot 1, and a previous bannerIndex of 6
			// disables dot 0.
			fragment.bannerIndicator.getChildAt(position % fragment.banners.size()).setEnabled(true);
			fragment.bannerIndicator.getChildAt(fragment.bannerIndex % fragment.banners.size()).setEnabled(false);
			// bannerIndex keeps the raw pager position, not the reduced one, and it is reduced
			// again on the next selection.
			fragment.bannerIndex = position;
		}
	}
}
