/*
 * Keeps the word puzzle's page indicator in step with the pager by rewriting it on every page
 * change; scrolling and scroll-state events are ignored.
 */
package com.talroza.wireless.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 填词游戏翻页：页码显示为"当前/总数"，例如第2页共5页显示"2/5"。
 */
class PageChangeListener implements OnPageChangeListener {

	final WordPuzzleFragment fragment;

	PageChangeListener(WordPuzzleFragment fragment) {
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
		// position is 0-based, hence the +1. answers.size() is read on each change, so the total
		// always matches the current list.
		fragment.pageIndicator.setText((position + 1) + "/" + fragment.answers.size());
	}
}
