/*
 * Counts down the exercise time in StudyExerciseActivity. While seconds remain, each message shows
 * the time as formatted by StringUtils.postionToTime, decrements totalSeconds and posts the next
 * tick one second later. At zero it shows 00:00 and a toast, and stops posting.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 练习计时器处理器
 */
class ExerciseTimerHandler extends Handler {
    final StudyExerciseActivity activity;

    ExerciseTimerHandler(StudyExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.totalSeconds > 0) {
            TextView timeView = activity.timeText;
            StringBuilder builder = new StringBuilder();
            builder.append("(做题时间：");
            builder.append(StringUtils.postionToTime(activity.totalSeconds));
            builder.append(")");
            timeView.setText(builder.toString());
            // The value shown is the one before the decrement: with 90 seconds left, 90 is
            // displayed and totalSeconds becomes 89.
            activity.totalSeconds--;
            activity.timerHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            activity.timeText.setText("(做题时间：00:00)");
            activity.showToast(2131427775);
        }
    }
}
