/*
 * Holds one navigator view filling the frame and passes pager events on to it. Scroll progress
 * goes only to the navigator; a selection goes to the navigator first and then to the
 * MagicPageListener. Each forward is skipped while its target is unset.
 */
package com.talroza.wireless.views.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * ViewPager上方的标签导航栏的容器：翻页的进度交给其中的导航（CommonNavigator），选中的页也告诉
 * MagicPageListener。ViewPagerHelper.bind 把它和 ViewPager 连起来。
 */
public class MagicIndicator extends FrameLayout {

	public interface MagicPageListener {
		void onPageSelected(int position);
	}

	private CommonNavigator navigator;
	private MagicPageListener pageListener;

	public MagicIndicator(Context context) {
		super(context);
	}

	public MagicIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNavigator(CommonNavigator navigator) {
		// Clearing the old children keeps a single navigator in the frame when this is called
		// again.
		removeAllViews();
		this.navigator = navigator;
		addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMagicPageListener(MagicPageListener listener) {
		pageListener = listener;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (navigator != null) {
			navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public void onPageSelected(int position) {
		if (navigator != null) {
			navigator.onPageSelected(position);
		}
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}
}
