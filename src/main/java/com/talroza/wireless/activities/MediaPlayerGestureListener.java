/*
 * Turns touches on the player into actions. A confirmed single tap toggles the video view's media
 * controls. A drag that starts in the right quarter of the display changes the volume, and one
 * that starts in the left quarter changes the brightness. onDown returns true so the detector
 * keeps receiving the rest of the gesture, and a double tap is consumed so it does nothing.
 */
package com.talroza.wireless.activities;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MediaPlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    final private MediaPlayerActivity activity;

    MediaPlayerGestureListener(MediaPlayerActivity activity) {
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // e1 is the down event of the whole drag, so every call measures the total distance since
        // the finger went down, not the step since the previous call.
        float x1 = e1.getX();
        float y1 = e1.getY();

        int y2 = (int) e2.getY();
        int x2 = (int) e2.getRawX();

        Display disp = activity.getWindowManager().getDefaultDisplay();
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();

        // The amount is the upward drag as a share of the display height. On a display 1920 pixels
        // high, a drag from y 1200 to y 720 gives (1200 - 720) / 1920 = 0.25. Dragging down gives
        // a negative value. A drag that starts in the middle half of the width changes nothing.
        if (x1 > windowWidth * 3.0 / 4.0) {
            // adjust volume
            activity.adjustVolume((y1 - y2) / windowHeight);
        } else if (x1 < windowWidth * 1.0 / 4.0) {
            // adjust brightness
            activity.adjustBrightness((y1 - y2) / windowHeight);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
