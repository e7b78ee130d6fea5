package com.talroza.wireless.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 试题翻页: turning the page puts away a keyboard left open by a fill-in answer; the touch still
 * pages the ViewPager.
 */
class ExamPagerTouchListener implements View.OnTouchListener {
	final RealExamDetail activity;

	ExamPagerTouchListener(RealExamDetail activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		return false;
	}
}
