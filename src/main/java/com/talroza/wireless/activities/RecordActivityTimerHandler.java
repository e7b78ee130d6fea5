package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.utils.AudioRecorder;

/**
 * 录音页面的计时和音量句柄
 */
class RecordActivityTimerHandler extends Handler {
	final RecordActivity activity;

	RecordActivityTimerHandler(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Countdown tick once a second. 0 left stops the recording, which returns the take.
		case 1:
			activity.timeText.setText(activity.remainingTime + "\"");
			if (activity.remainingTime > 0) {
				activity.remainingTime--;
				sendEmptyMessageDelayed(1, 1000);
			} else {
				activity.stopRecording();
			}
			break;
		// Polls the amplitude every 200 ms until stopRecording removes the message.
		case 2:
			activity.volume = AudioRecorder.getInstence().getAmplitude();
			activity.updateVolumeBar();
			sendEmptyMessageDelayed(2, 200);
			break;
		}
	}
}
