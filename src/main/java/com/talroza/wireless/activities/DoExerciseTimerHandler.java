/*
 * Runs two timed loops for DoExerciseActivity on one handler: what 1 steps the opening guide
 * through its images, and any other what refreshes the elapsed-time hint every second.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;

class DoExerciseTimerHandler extends Handler {
    final DoExerciseActivity activity;

    DoExerciseTimerHandler(DoExerciseActivity doExerciseActivity) {
        super();
        activity = doExerciseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // tipLimit drops before the switch. Starting from 3, the messages show guide_image3,
            // then guide_image2, then hide the guide; any other value sends nothing and ends the
            // chain.
            activity.tipLimit--;
            switch (activity.tipLimit) {
                case 0:
                    activity.guideView.setVisibility(View.GONE);
                    // The elapsed-time loop starts at once, with no delay, when the guide goes
                    // away.
                    activity.timeHandler.sendEmptyMessage(0);
                    break;
                case 1:
                    activity.guideImage.setImageResource(R.drawable.guide_image2);
                    activity.timeHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    activity.guideImage.setImageResource(R.drawable.guide_image3);
                    activity.timeHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        } else {
            // counter is shown before it is incremented, and each tick queues the next one a
            // second later.
            activity.answerHint.setText("(已用时：" + StringUtils.postionToTime(activity.counter) + ")");
            activity.counter++;
            activity.timeHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
