/*
 * Runs the Alipay payment for one order string and sends the raw result string to the activity's
 * handler in a Message's obj field. The result is therefore handled on the handler's thread rather
 * than on the thread that runs this task.
 */
package com.talroza.wireless.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayAuditionTask implements Runnable {

    final private PayTheAuditionActivity activity;
    final private String orderInfo;

    PayAuditionTask(PayTheAuditionActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo);

        // Only obj is filled; what stays 0.
        Message msg = new Message();
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
