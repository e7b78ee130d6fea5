/*
 * Drives the three-dot loading animation on TeacherVideoDetail. Messages 0, 1 and 2 each show one
 * dot and start the loading_dot animation on it, and message 3 stops and hides whichever dots have
 * a stored animation. The start messages read the activity's static animationState and do nothing
 * unless it is 1, so a start message that arrives after the state changes leaves its dot hidden.
 * Each started Animation is stored on the activity, and message 3 tests those fields before
 * clearing.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talroza.wireless.R;

class TeacherVideoAnimationHandler extends Handler {
    final TeacherVideoDetail activity;

    TeacherVideoAnimationHandler(TeacherVideoDetail teachervideodetail) {
        super();
        activity = teachervideodetail;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored.
        switch (msg.what) {
            case 0:
                // Only state 1 shows a dot; each start message loads a fresh Animation and
                // replaces the one stored for that dot.
                if (TeacherVideoDetail.animationState == 1) {
                    activity.firstDot.setVisibility(View.VISIBLE);
                    activity.firstDotAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_dot);
                    activity.firstDot.setAnimation(activity.firstDotAnimation);
                    activity.firstDotAnimation.startNow();
                }
                break;
            case 1:
                if (TeacherVideoDetail.animationState == 1) {
                    activity.secondDot.setVisibility(View.VISIBLE);
                    activity.secondDotAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_dot);
                    activity.secondDot.setAnimation(activity.secondDotAnimation);
                    activity.secondDotAnimation.startNow();
                }
                break;
            case 2:
                if (TeacherVideoDetail.animationState == 1) {
                    activity.thirdDot.setVisibility(View.VISIBLE);
                    activity.thirdDotAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_dot);
                    activity.thirdDot.setAnimation(activity.thirdDotAnimation);
                    activity.thirdDotAnimation.startNow();
                }
                break;
            // A null field means that dot was never started, so its view is left alone; after
            // cancel the fields stay non-null, so a later message 3 clears and hides the same dots
            // again.
            case 3:
                if (activity.firstDotAnimation != null) {
                    activity.firstDot.clearAnimation();
                    activity.firstDotAnimation.cancel();
                    activity.firstDot.setVisibility(View.GONE);
                }
                if (activity.secondDotAnimation != null) {
                    activity.secondDot.clearAnimation();
                    activity.secondDotAnimation.cancel();
                    activity.secondDot.setVisibility(View.GONE);
                }
                if (activity.thirdDotAnimation != null) {
                    activity.thirdDot.clearAnimation();
                    activity.thirdDotAnimation.cancel();
                    activity.thirdDot.setVisibility(View.GONE);
                }
                break;
        }
    }
}
