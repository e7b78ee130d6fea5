package com.talroza.wireless.jazzviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * 带切换效果的ViewPager: the page leaving shrinks a little and the page coming grows back, as they
 * slide. The adapter registers each page by position (setObjectForPosition) so the effect and
 * destroyItem can find it. Swiping can be turned off (setScanScroll).
 */
public class JazzyViewPager extends ViewPager {
	/** Smallest scale of a page while it slides */
	private static final float ZOOM_MIN = 0.85f;

	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
	private boolean scanScroll = true;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * false stops the user swiping between pages; pages can still be set by code.
	 */
	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	public void setObjectForPosition(Object obj, int position) {
		objects.put(position, obj);
	}

	/**
	 * The page registered for position, or null; the registration is dropped with the page.
	 */
	public View findViewFromObject(int position) {
		Object o = objects.remove(position);
		if (o == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, o)) {
				return child;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scanScroll && super.onTouchEvent(ev);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		Object left = objects.get(position);
		Object right = objects.get(position + 1);
		if (left instanceof View) {
			zoom((View) left, 1 - offset);
		}
		if (right instanceof View) {
			zoom((View) right, offset);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void zoom(View page, float shown) {
		float scale = ZOOM_MIN + (1 - ZOOM_MIN) * shown;
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
