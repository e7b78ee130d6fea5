/*
 * Sets CustomViewPager's vertical flag in both constructors; OnPageChangeListener only re-exports
 * the support library interface under this class.
 */
package com.talroza.wireless.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.talroza.wireless.views.CustomViewPager;

/**
 * 竖向翻页的ViewPager（考点说明页）：上滑到下一页
 */
public class ViewPager extends CustomViewPager {

	public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
	}

	public ViewPager(Context context) {
		super(context);
		vertical = true;
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		vertical = true;
	}
}
