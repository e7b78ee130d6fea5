/*
 * Handles the send-verification-code reply on RegisterOrResetActivity. On success it disables the
 * get-code button, labels it "60秒", focuses the code field and posts the first message to
 * timerHandler, which then counts down once a second. On failure it either opens the activity's
 * confirm dialog or toasts the server message, based on the request type and the message text. A
 * progress dialog covers the request.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册或重置时发送验证码请求的响应回调
 */
class RegisterOrResetSendCodeListener extends OnHttpLoadListener {
    /** 注册或重置activity */
    final RegisterOrResetActivity activity;

    /** 请求类型 */
    final int type;

    RegisterOrResetSendCodeListener(RegisterOrResetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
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
                // The label is set directly, while the countdown handler decrements the activity's
                // countdownSeconds, so the two agree only when that field starts at 60.
                activity.getCodeButton.setText("60秒");
                activity.getCodeButton.setEnabled(false);
                activity.codeInput.requestFocus();

                // 非夜间模式时设置按钮的背景
                if (!ThemeManager.getInstance().isNightTheme()) {
                    // Only in day theme is the countdown drawable set; in night theme the button
                    // keeps its background until the countdown handler sets bg_btn at zero.
                    activity.getCodeButton
                            .setBackgroundResource(R.drawable.countdown);
                }

                // 60秒倒数计时
                activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Types 1 and 12 open the confirm dialog when the message contains "已经" together
                // with "注册" or "绑定". Example: a type 1 reply with "已经" and "注册" shows the dialog,
                // while the same text under any other type is only toasted.
                if ((type == 1 || type == 12)
                        && jsonObject.getString("messages").contains("已经")
                        && (jsonObject.getString("messages").contains("注册")
                        || jsonObject.getString("messages").contains("绑定"))) {
                    activity.showAffirmDialog();
                } else {
                    activity.showToast(jsonObject.getString("messages"));
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON or lacks a key is only printed, so no toast appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String result) {
        activity.showToast(R.string.err_view);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }
}
