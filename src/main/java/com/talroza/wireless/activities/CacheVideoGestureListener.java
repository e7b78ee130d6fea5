package com.talroza.wireless.activities;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 缓存视频的手势：单击显示或隐藏控制条，右侧四分之一上下滑动调音量，左侧四分之一调亮度
 */
class CacheVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CacheVideoActivity activity;

	CacheVideoGestureListener(CacheVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// GestureDetector delivers scrolls and taps only after onDown returns true.
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (activity.mediaController.isShowing())
			activity.mediaController.hide();
		else
			activity.mediaController.show();
		return true;
	}

	/**
	 * The drag is measured from the first touch, as a share of the screen height: 540 px up on a
	 * 1080 px high screen gives 0.5.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Display disp = activity.getWindowManager().getDefaultDisplay();
		int windowWidth = disp.getWidth();
		int windowHeight = disp.getHeight();
		float percent = (e1.getY() - e2.getY()) / windowHeight;
		if (e1.getX() > windowWidth * 3.0 / 4) {
			activity.adjustVolume(percent);
		} else if (e1.getX() < windowWidth * 1.0 / 4) {
			activity.adjustBrightness(percent);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
