/*
 * Returns false for every touch event, leaving it unconsumed so the view it is set on handles
 * swipes itself.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 解锁试题翻页：触摸交还给 ViewPager 自己处理
 */
class PagerUnlockTouchListener implements View.OnTouchListener {
	final RealExamDetail activity;

	PagerUnlockTouchListener(RealExamDetail activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
