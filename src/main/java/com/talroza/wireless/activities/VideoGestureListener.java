/*
 * Interprets touches on the course video. A confirmed single tap toggles the media controls. A
 * vertical drag starting in the right quarter of the screen adjusts volume, and one starting in
 * the left quarter adjusts brightness. onDown returns true so the detector keeps receiving the
 * rest of the gesture.
 */
package com.talroza.wireless.activities;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CourseDetailNew activity;

    VideoGestureListener(CourseDetailNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.videoView.toggleMediaControlsVisiblity();
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float oldX = e1.getX();
        float oldY = e1.getRawY();
        int newY = (int) e2.getRawY();
        int newX = (int) e2.getRawX();

        // 得到屏幕尺寸
        Display disp = activity.getWindowManager().getDefaultDisplay();
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();
        // 右侧四分之一调节音量，左侧四分之一调节亮度
        if (oldX > windowWidth * 3.0 / 4) {// 右边
            // The change is the upward drag distance from the gesture start divided by screen
            // height. Example: on a 1920-high screen, moving from y 1200 to 720 passes 0.25.
            activity.adjustVolume((oldY - newY) / windowHeight);
        } else if (oldX < windowWidth * 1.0 / 4) {// 左边
            activity.adjustBrightness((oldY - newY) / windowHeight);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
