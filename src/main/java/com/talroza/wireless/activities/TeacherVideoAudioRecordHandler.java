/*
 * Runs two self-repeating timers for a voice recording on TeacherVideoDetail: message 1 counts the
 * seconds left down once per second and stops recording at zero, and message 2 samples the
 * recorder's amplitude every 200 ms for the level display.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.utils.AudioRecorder;

class TeacherVideoAudioRecordHandler extends Handler {
    final TeacherVideoDetail activity;

    TeacherVideoAudioRecordHandler(TeacherVideoDetail teachervideodetail) {
        super();
        activity = teachervideodetail;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The text shows the count before the decrement, so starting at 3 it shows 3, 2,
                // 1, 0 and stopRecording runs on the 0 tick.
                activity.recordTimeText.setText(activity.recordSecondsLeft + "\"");
                if (activity.recordSecondsLeft > 0)
                    activity.recordHandler.sendEmptyMessageDelayed(1, 1000L);
                else
                    activity.stopRecording();
                activity.recordSecondsLeft--;
                break;
            case 2:
                activity.amplitude = AudioRecorder.getInstence().getAmplitude();
                activity.updateAmplitude();
                activity.recordHandler.sendEmptyMessageDelayed(2, 200L);
                break;
        }
    }
}
