/*
 * Passes touches on the video view to the activity's gesture detector first and, when the detector
 * does not consume them, schedules the controls to hide when the finger lifts.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

class CacheVideoTouchListener implements View.OnTouchListener {

	final CacheVideoActivity activity;
	CacheVideoTouchListener(CacheVideoActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean returnValue =activity. gestureDetector.onTouchEvent(event);
		if(returnValue){
			return true;
		}
		// ACTION_MASK strips pointer-index bits so ACTION_UP matches, and returning true keeps the
		// touch stream coming.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			activity.scheduleHideControls();
			break;
		}
		return true;
	}
}
