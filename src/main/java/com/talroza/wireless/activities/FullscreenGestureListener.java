package com.talroza.wireless.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 全屏播放的手势：a vertical slide on the right quarter changes the volume, on the left quarter the
 * brightness, by the share of the screen height slid.
 */
class FullscreenGestureListener extends GestureDetector.SimpleOnGestureListener {
	final FullscreenPlayActivity activity;

	FullscreenGestureListener(FullscreenPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Needed for the detector to deliver the scroll that follows.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		int width = activity.getWindow().getDecorView().getWidth();
		int height = activity.getWindow().getDecorView().getHeight();
		if (e1 == null || width == 0 || height == 0) {
			return false;
		}
		float percent = (e1.getY() - e2.getY()) / height;
		if (e1.getX() > width * 3.0 / 4) {
			activity.adjustVolume(percent);
		} else if (e1.getX() < width / 4.0) {
			activity.adjustBrightness(percent);
		}
		return true;
	}
}
