package com.talroza.wireless.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 答疑广场广告条翻页监听：点亮当前页的小圆点，熄灭上一页的。
 */
class BannerPageChangeListener implements OnPageChangeListener {

	final SquareAnswerFragment fragment;

	BannerPageChangeListener(SquareAnswerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.advs != null && fragment.advs.size() > 0) {
			// The auto-scrolling pager may count past the last ad, so the position is taken modulo
			// the ad count; pageOffset keeps the last raw position.
			fragment.bannerIndicators.getChildAt(fragment.pageOffset % fragment.advs.size()).setEnabled(false);
			fragment.bannerIndicators.getChildAt(position % fragment.advs.size()).setEnabled(true);
			fragment.pageOffset = position;
		}
	}
}
