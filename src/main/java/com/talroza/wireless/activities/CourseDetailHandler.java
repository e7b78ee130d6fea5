/*
 * Hides both the overlay layout and its text of a CourseDetailNew when message 0 arrives; any
 * other message is ignored, and the activity reference is the only state held.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 音量亮度浮层: message 0 (MSG_OVERLAY_TIMEOUT) hides the overlay and its text.
 */
class CourseDetailHandler extends Handler {
	final CourseDetailNew activity;

	CourseDetailHandler(CourseDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.overlayLayout.setVisibility(View.GONE);
			activity.overlayText.setVisibility(View.GONE);
		}
	}
}
