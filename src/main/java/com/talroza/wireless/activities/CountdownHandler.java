package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 提问倒计时: WHAT_COUNTING shows the seconds left as mm:ss and ticks again a second later; at zero
 * WHAT_COUNT_OVER lets the user go on to ask.
 */
class CountdownHandler extends Handler {
	final CannotQuizActivity activity;

	CountdownHandler(CannotQuizActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CannotQuizActivity.WHAT_COUNTING:
			if (activity.leftTime > 0) {
				activity.countdownView.setText(StringUtils.postionToTime(activity.leftTime));
				activity.leftTime--;
				sendEmptyMessageDelayed(CannotQuizActivity.WHAT_COUNTING, 1000);
			} else {
				sendEmptyMessage(CannotQuizActivity.WHAT_COUNT_OVER);
			}
			break;
		case CannotQuizActivity.WHAT_COUNT_OVER:
			activity.countdownView.setText(StringUtils.postionToTime(0));
			activity.nextButton.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
