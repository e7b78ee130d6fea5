/*
 * Handles a plain login reply for RegisterOrResetActivity. On success it saves the returned user
 * JSON, sets RESULT_OK, opens HomeActivity and finishes the screen. Otherwise it toasts the
 * server's messages text.
 */
package com.talroza.wireless.activities;

import android.app.Activity;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONObject;

/**
 * 手机注册或重置的登录的响应回调
 */
class RegisterOrResetPlainLoginListener extends OnHttpLoadListener {
    /** 注册或重置activity */
    final RegisterOrResetActivity activity;

    RegisterOrResetPlainLoginListener(RegisterOrResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);

            if (jsonObject.getBoolean("success")) {
                // Two toasts are queued on success: the login_success string and then the literal
                // text on the next lines.
                activity.showToast(R.string.login_success);
                UserAccount.getInstance().saveUser(jsonObject.getString("data"));
                activity.setResult(Activity.RESULT_OK);
                activity.showToast("登录成功");
                activity.openActivity(HomeActivity.class);
                activity.finish();
            } else {
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (Exception e) {
            // Every Exception is caught, not only JSONException, so a malformed body only prints a
            // stack trace and shows nothing.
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

        // Dismisses the activity's progress dialog when the request finishes.
        activity.dismissProgressDialog();
    }
}
