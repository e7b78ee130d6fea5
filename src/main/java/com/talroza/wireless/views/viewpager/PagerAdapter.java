/*
 * Adds a page-size query to the support pager adapter, defaulting to the page width.
 */
package com.talroza.wireless.views.viewpager;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {

	/**
	 * Delegates to getPageWidth, so overriding getPageWidth also changes this result.
	 */
	public float getPageSize(int position) {
		return getPageWidth(position);
	}

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}
}
