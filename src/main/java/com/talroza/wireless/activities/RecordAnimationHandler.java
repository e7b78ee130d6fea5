/*
 * Drives RecordActivity's three-part voice-wave animation from messages. Messages 0, 1 and 2 fade
 * in the left, middle and right wave images, but only while the static RecordActivity.recordState
 * is 1. Message 3 stops and hides all three, and other values are ignored. Each loaded Animation
 * is written back into an activity field, and message 3 reads those fields to know which images
 * have an animation to cancel.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talroza.wireless.R;

/**
 * 语音录制动画的句柄
 */
class RecordAnimationHandler extends Handler {
    /** 录制activity */
    final RecordActivity activity;

    RecordAnimationHandler(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 展示左边的语音波动画
                if (RecordActivity.recordState == 1) {
                    activity.waveImageLeft.setVisibility(View.VISIBLE);
                    // A fresh Animation is loaded for every message and replaces the earlier one
                    // in fadeInAnim.
                    activity.fadeInAnim = AnimationUtils.loadAnimation(
                            activity, R.anim.fade_in_1);
                    activity.waveImageLeft.setAnimation(activity.fadeInAnim);
                    activity.fadeInAnim.startNow();
                }
                break;
            case 1:
                // 展示中间的语音波动画
                if (RecordActivity.recordState == 1) {
                    activity.waveImageMiddle.setVisibility(View.VISIBLE);
                    // This loads the same fade_in_1 resource as cases 0 and 2, and keeps it in
                    // fadeOutAnim for message 3.
                    activity.fadeOutAnim = AnimationUtils.loadAnimation(
                            activity, R.anim.fade_in_1);
                    activity.waveImageMiddle.setAnimation(activity.fadeOutAnim);
                    activity.fadeOutAnim.startNow();
                }
                break;
            case 2:
                // 展示右边的语音波动画
                if (RecordActivity.recordState == 1) {
                    activity.waveImageRight.setVisibility(View.VISIBLE);
                    activity.pulseAnim = AnimationUtils.loadAnimation(activity,
                            R.anim.fade_in_1);
                    activity.waveImageRight.setAnimation(activity.pulseAnim);
                    activity.pulseAnim.startNow();
                }
                break;
            case 3:
                // 取消波动画
                if (activity.fadeInAnim != null) {
                    activity.waveImageLeft.clearAnimation();
                    activity.fadeInAnim.cancel();
                    activity.waveImageLeft.setVisibility(View.GONE);
                }
                if (activity.fadeOutAnim != null) {
                    activity.waveImageMiddle.clearAnimation();
                    activity.fadeOutAnim.cancel();
                    activity.waveImageMiddle.setVisibility(View.GONE);
                }
                if (activity.pulseAnim != null) {
                    activity.waveImageRight.clearAnimation();
                    activity.pulseAnim.cancel();
                    activity.waveImageRight.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
