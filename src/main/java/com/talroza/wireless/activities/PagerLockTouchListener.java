/*
 * Consumes every touch event by returning true, so the view it is set on never gets swipes and
 * cannot page.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 锁住试题翻页：消费所有触摸，ViewPager 无法滑动
 */
class PagerLockTouchListener implements View.OnTouchListener {
	final RealExamDetail activity;

	PagerLockTouchListener(RealExamDetail activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
