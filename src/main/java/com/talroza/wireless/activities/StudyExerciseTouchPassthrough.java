/*
 * Returns false for every touch, so each event still reaches the view's own touch handling after
 * this listener.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

class StudyExerciseTouchPassthrough implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    StudyExerciseTouchPassthrough(StudyExerciseActivity activity) {
        this.activity = activity;
    }

    final StudyExerciseActivity activity;
}
