/*
 * Connects a ViewPager to a MagicIndicator through a listener that forwards scroll progress and
 * selections. An optional extra listener hears about selections after the indicator does.
 */
package com.talroza.wireless.views.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * 把 MagicIndicator 绑到 ViewPager 上：翻页的进度和选中的页传给标签栏，选中的页也可另告诉页面。
 * It takes the pager's page change listener.
 */
public class ViewPagerHelper {

	public interface MyOnPagerChangeListener {
		void onPageSelected(int position);
	}

	public static void bind(MagicIndicator indicator, ViewPager viewPager) {
		bind(indicator, viewPager, null);
	}

	public static void bind(MagicIndicator indicator, ViewPager viewPager, MyOnPagerChangeListener listener) {
		viewPager.setOnPageChangeListener(new PageListener(indicator, listener));
		// Syncs the indicator to the pager's current page at once, since no callback arrives until
		// the user pages; this first call reaches the indicator's MagicPageListener but not the
		// listener passed here.
		indicator.onPageSelected(viewPager.getCurrentItem());
	}

	static class PageListener implements ViewPager.OnPageChangeListener {
		final MagicIndicator indicator;
		final MyOnPagerChangeListener listener;

		PageListener(MagicIndicator indicator, MyOnPagerChangeListener listener) {
			this.indicator = indicator;
			this.listener = listener;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			indicator.onPageSelected(position);
			if (listener != null) {
				listener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
