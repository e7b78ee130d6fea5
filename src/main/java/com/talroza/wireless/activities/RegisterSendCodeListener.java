/*
 * Handles the send-code reply on RegisterActivity. Success disables sendCodeButton, labels it
 * "60秒", switches it to the countdown drawable and focuses the code input. It then starts the
 * once-a-second countdown loop through countdownHandler. Failure toasts the server's message or
 * the generic error. A progress dialog shows from onStart until onFinished.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码请求的响应回调
 */
class RegisterSendCodeListener extends OnHttpLoadListener {
    /** 注册activity */
    final RegisterActivity activity;

    RegisterSendCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.ShowProgressDialog("验证码发送中...");
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.getBoolean("success")) {
                // The first tick shows countdown minus one, so the label matches only when the
                // activity's countdown field starts at 60.
                activity.sendCodeButton.setText("60秒");
                activity.sendCodeButton.setEnabled(false);
                activity.codeInput.requestFocus();
                activity.sendCodeButton
                        .setBackgroundResource(R.drawable.countdown);
                // 60秒倒数计时
                activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // A false success shows the server's messages text; a body that is not JSON or
                // lacks these keys shows the error message.
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast(R.string.err_view);
        }
    }

    @Override
    public void onFailure(String result) {
        // A network failure shows the same generic text as a malformed body.
        activity.showToast(R.string.err_view);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }
}
