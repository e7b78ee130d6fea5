package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 横屏全屏时的手势: slides change volume or brightness, a tap toggles the controls. When the finger
 * lifts the overlay is put away. The touch is kept from the page below.
 */
class CourseGestureTouchListener implements View.OnTouchListener {
	final CourseDetailNew activity;

	CourseGestureTouchListener(CourseDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			activity.resetOverlayState();
		}
		return true;
	}
}
