/*
 * On any touch event, including moves, it resets the input, hides the popup and input layouts and
 * shows the bottom layout. It returns false, so the touched view still handles the event itself.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

class TeacherVideoTouchReset implements View.OnTouchListener {
	final TeacherVideoDetail detail;

	TeacherVideoTouchReset(TeacherVideoDetail detail) {
		this.detail = detail;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		detail.resetInput();
		detail.popupLayout.setVisibility(View.GONE);
		detail.inputLayout.setVisibility(View.GONE);
		detail.bottomLayout.setVisibility(View.VISIBLE);
		return false;
	}
}
