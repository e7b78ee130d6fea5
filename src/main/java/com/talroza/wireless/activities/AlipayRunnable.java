/*
 * Runs one Alipay payment for the sign-up screen with the given payInfo, then hands the raw result
 * string to the activity's payHandler as a Message.
 */
package com.talroza.wireless.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {
    final CourseSignUp activity;
    final String payInfo;

    AlipayRunnable(CourseSignUp activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);
        // Only obj is set, so what stays 0 and the handler has to read the result from obj.
        Message msg = new Message();
        msg.obj = result;
        activity.payHandler.sendMessage(msg);
    }

}
