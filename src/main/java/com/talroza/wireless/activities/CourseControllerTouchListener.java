package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 竖屏时的页面滚动: while a video plays, touching the page brings its controls back; the touch
 * itself still scrolls the page.
 */
class CourseControllerTouchListener implements View.OnTouchListener {
	final CourseDetailNew activity;

	CourseControllerTouchListener(CourseDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN
				&& activity.isPlaying()) {
			activity.mediaController.show();
		}
		return false;
	}
}
