package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls TeacherVideoDetail.handleTouchDown when a finger first goes down on the view and ignores
 * moves, lifts and other actions. Because onTouch returns true, the view's own handling never
 * receives any of these events.
 */
class TeacherVideoTouchListener implements View.OnTouchListener {
    final TeacherVideoDetail detail;

    TeacherVideoTouchListener(TeacherVideoDetail detail) {
        this.detail = detail;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch is consumed either way.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                detail.handleTouchDown();
                break;
            default:
                break;
        }
        return true;
    }
}
