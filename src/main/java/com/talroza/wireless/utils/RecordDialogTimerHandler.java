/*
 * Runs two self-rescheduling loops for the record dialog. Message 1 counts remainingTime down once
 * per second, shows it with a trailing quote mark and stops recording at zero. Message 2 samples
 * the recorder amplitude every 200 ms to update the volume icon.
 */
package com.talroza.wireless.utils;

import android.os.Handler;
import android.os.Message;

class RecordDialogTimerHandler extends Handler {
	final RecordDialog dialog;
	RecordDialogTimerHandler(RecordDialog recordDialog) {
		this.dialog = recordDialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			dialog.durationText.setText(dialog.remainingTime + "\"");
			if (dialog.remainingTime > 0)
				dialog.timerHandler.sendEmptyMessageDelayed(1, 1000);
			else
			    dialog.stopRecord();
			// The decrement comes after display, so a start value of 3 shows 3, 2, 1 and 0, then
			// stops, leaving remainingTime at -1.
			--dialog.remainingTime;
			break;
		case 2:
			dialog.volume = AudioRecorder.getInstence().getAmplitude();
			dialog.updateVolumeIcon();
			// This loop never ends on its own; it keeps polling until its messages are removed
			// from timerHandler.
			dialog.timerHandler.sendEmptyMessageDelayed(2, 200);
			break;
		}
	}
}
