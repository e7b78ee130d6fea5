/*
 * Handles the login or registration reply for RegisterActivity, with activity.type choosing the
 * branch. A progress dialog with matching text opens in onStart and closes in onFinished. On
 * success, the account JSON in "data" is saved through UserAccount. The next screen then opens,
 * and both UnLoginActivity and this activity are finished.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录或注册的响应回调
 */
class RegisterLoginListener extends OnHttpLoadListener {
    /** 注册activity */
    final RegisterActivity activity;

    RegisterLoginListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Type 11 is login and 1 is registration; every other type gets the verification text.
        if (11 == activity.type) {
            activity.ShowProgressDialog("登录中...");
        } else if (1 == activity.type) {
            activity.ShowProgressDialog("注册中...");
        } else {
            activity.ShowProgressDialog("验证中...");
        }
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // If success is true but the type is neither 11 nor 1, nothing happens here beyond the
            // dialog closing in onFinished.
            if (jsonObject.getBoolean("success")) {
                if (11 == activity.type) {
                    activity.showToast(R.string.login_success);
                    // The user is saved before HomeActivity opens, so the next screen can read it.
                    UserAccount.getInstance().saveUser(jsonObject.getString("data"));
                    activity.openActivity(HomeActivity.class);
                    AppManager.getAppManager().finishActivity(UnLoginActivity.class);
                    activity.finish();
                } else if (1 == activity.type) {
                    activity.showToast(R.string.reg_success);
                    UserAccount.getInstance().saveUser(jsonObject.getString("data"));
                    // After registration the user goes to EditUserInfo, not HomeActivity.
                    activity.openActivity(EditUserInfo.class);
                    AppManager.getAppManager().finishActivity(UnLoginActivity.class);
                    activity.finish();
                }
            } else {
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks "success", "messages" or "data", lands here
            // and shows the generic error text.
            e.printStackTrace();
            activity.showToast(R.string.err_view);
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
