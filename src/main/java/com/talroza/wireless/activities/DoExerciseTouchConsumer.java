/*
 * Returns true for every touch, which marks it as handled, so the view's own touch and click
 * handling never runs.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费点击事件
 */
class DoExerciseTouchConsumer implements View.OnTouchListener {
    final DoExerciseActivity activity;

    DoExerciseTouchConsumer(DoExerciseActivity doExerciseActivity) {
        activity = doExerciseActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
