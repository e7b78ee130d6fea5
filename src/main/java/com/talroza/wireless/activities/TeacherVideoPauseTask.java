/*
 * Pauses the teacher video player, records play state 3 on the activity and makes the play button
 * visible again.
 */
package com.talroza.wireless.activities;

import android.view.View;
class TeacherVideoPauseTask implements Runnable {
    final TeacherVideoDetail activity;

    TeacherVideoPauseTask(TeacherVideoDetail teachervideodetail) {
        activity = teachervideodetail;
    }

    @Override
    public void run() {
        activity.videoPlayer.pause();
        activity.playState = 3;
        activity.playButton.setVisibility(View.VISIBLE);
    }
}
