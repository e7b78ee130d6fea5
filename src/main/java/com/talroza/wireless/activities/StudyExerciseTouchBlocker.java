/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own touch
 * handling never receives the events.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截所有触摸事件
 */
class StudyExerciseTouchBlocker implements View.OnTouchListener {
    final StudyExerciseActivity activity;

    StudyExerciseTouchBlocker(StudyExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
