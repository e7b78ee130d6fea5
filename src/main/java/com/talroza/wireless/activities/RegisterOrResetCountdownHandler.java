/*
 * Runs the one-second countdown on RegisterOrResetActivity's get-code button. Each message
 * decrements countdownSeconds, shows the remainder and posts the next message through the
 * activity's timerHandler. The loop therefore continues only while seconds remain.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.R;

/**
 * 手机注册或重置的倒计时句柄
 */
class RegisterOrResetCountdownHandler extends Handler {
    /** 注册或重置activity */
    final RegisterOrResetActivity activity;

    RegisterOrResetCountdownHandler(RegisterOrResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.countdownSeconds--;
        // Example: from 60 a message shows "59秒" and posts again. The message that reaches 0
        // restores the button and posts nothing. Values below zero do nothing.
        if (activity.countdownSeconds > 0) {
            activity.getCodeButton.setText(activity.countdownSeconds + "秒");
            activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
        } else if (activity.countdownSeconds == 0) { // 当倒计时到0时，重置button
            activity.getCodeButton.setText("发送验证码");
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setBackgroundResource(R.drawable.bg_btn);
        }
    }
}
