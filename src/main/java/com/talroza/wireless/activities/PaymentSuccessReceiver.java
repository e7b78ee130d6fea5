/*
 * Treats any broadcast it receives as a finished payment: it shows a toast, calls onPaySuccess and
 * closes CourseSignUp, without reading the intent.
 */
package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PaymentSuccessReceiver extends BroadcastReceiver {
    final CourseSignUp activity;

    PaymentSuccessReceiver(CourseSignUp courseSignUp) {
        super();
        activity = courseSignUp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showToast("支付成功");
        activity.onPaySuccess();
        activity.finish();
    }

}
