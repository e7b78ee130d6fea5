/*
 * Whenever this receiver gets a broadcast, it shows a payment-succeeded toast and tells the
 * activity to update the audition course. It does not check the intent's action or extras.
 */
package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayAuditionPaySuccessReceiver extends BroadcastReceiver {

    final private PayTheAuditionActivity activity;

    PayAuditionPaySuccessReceiver(PayTheAuditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showToast("支付成功");
        activity.notifyAuditionCourse();
    }

}
