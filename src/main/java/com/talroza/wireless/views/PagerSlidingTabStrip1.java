/*
 * Extends the tab strip so that, when the pager's adapter implements TitleIconTabProvider, a
 * page's message count is appended to its title. It also supplies its own page listener class.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 带消息数的标签栏：adapter实现TitleIconTabProvider时，标签标题后显示该页的消息数
 */
public class PagerSlidingTabStrip1 extends PagerSlidingTabStrip {

	public interface TitleIconTabProvider {
		int getMsgAcount(int position);
	}

	public PagerSlidingTabStrip1(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	ViewPager.OnPageChangeListener createPageListener() {
		return new PagerSlidingTabStrip1PageListener(this);
	}

	@Override
	CharSequence tabText(int position) {
		CharSequence title = super.tabText(position);
		if (pager.getAdapter() instanceof TitleIconTabProvider) {
			int count = ((TitleIconTabProvider) pager.getAdapter()).getMsgAcount(position);
			// Counts of 0 or less leave the bare title. Counts are read only when setViewPager
			// builds the tabs, so a later change shows only after it is called again.
			if (count > 0) {
				return title + "(" + count + ")";
			}
		}
		return title;
	}
}
