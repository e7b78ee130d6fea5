/*
 * Returns false for every touch, which leaves it unhandled, so the view's own touch processing
 * still runs as if no listener were set.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击事件穿透
 */
class DoExerciseTouchPassListener implements View.OnTouchListener {
    final DoExerciseActivity activity;

    DoExerciseTouchPassListener(DoExerciseActivity doExerciseActivity) {
        activity = doExerciseActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
