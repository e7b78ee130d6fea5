/*
 * Turns the Alipay result string carried in msg.obj into a PayResult and shows a toast chosen by
 * its status. Only the successful branch also calls notifyAuditionCourse. Status 8000 shows a
 * result-being-confirmed toast, and every other status, including null, shows a failure toast.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talroza.wireless.beans.PayResult;

class PayResultHandler extends Handler {
    final private PayTheAuditionActivity activity;

    PayResultHandler(PayTheAuditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be the result String put there by the payment task; any other type fails
        // this cast.
        PayResult payResult = new PayResult((String) msg.obj);

        // 支付状态码
        String resultStatus = payResult.getResultStatus();

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT)
                    .show();

            activity.notifyAuditionCourse();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
