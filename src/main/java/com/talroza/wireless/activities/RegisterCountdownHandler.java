/*
 * Counts down the seconds shown on RegisterActivity's send-code button. Each message decrements
 * countdown, shows what remains and posts the next message one second later. When the count
 * reaches zero, the button's text, enabled state and background are restored.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.R;

/**
 * 注册倒计时句柄
 */
class RegisterCountdownHandler extends Handler {
    /** 注册activity */
    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.countdown--;
        // Example: from 60 the first message shows "59秒". The message that brings the count to 0
        // posts nothing, which ends the loop. Values below zero change nothing.
        if (activity.countdown > 0) {
            activity.sendCodeButton.setText(activity.countdown + "秒");
            activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        } else if (activity.countdown == 0) {
            activity.sendCodeButton.setText("获取验证码");
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setBackgroundResource(R.drawable.bg_btn);
        }
    }
}
