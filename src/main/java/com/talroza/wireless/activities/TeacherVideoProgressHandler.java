/*
 * Refreshes the teacher video's elapsed-time label and progress bar every 200 ms; message 0
 * reposts itself before each update, so the loop keeps running once started.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.common.utils.StringUtils;

class TeacherVideoProgressHandler extends Handler {
    final TeacherVideoDetail activity;

    TeacherVideoProgressHandler(TeacherVideoDetail teachervideodetail) {
        super();
        activity = teachervideodetail;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) { 
        case 0:
            activity.progressHandler.sendEmptyMessageDelayed(0, 200L);
            activity.currentTimeText.setText(StringUtils.simpleTime(activity.videoPlayer.getCurrentTime()));
            // Progress is a whole percentage: a current time of 30 in a length of 120 gives
            // 100*30/120 = 25.
            activity.progressBar.setProgress((100 * activity.videoPlayer.getCurrentTime()) / activity.videoPlayer.getVideoLength());
            break;
         }
    }
}
