/*
 * Handles the reply sent after a code is entered on RegisterOrResetActivity, branching on
 * activity.type. Type 11 logs in and opens HomeActivity, type 1 registers and opens EditUserInfo,
 * and type 12 reports a binding and opens EditUserInfo. Any other type passes the stored input to
 * activity.onRequestSuccess. Types 11 and 1 save the returned user first, and all three named
 * types finish LoginActivity and this screen. A progress dialog spans the request.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册或重置完验证码后进行登录或身份验证的响应回调
 */
class RegisterOrResetLoginListener extends OnHttpLoadListener {
    /** 注册或重置activity */
    final RegisterOrResetActivity activity;

    /** 输入值 */
    final String input;

    RegisterOrResetLoginListener(RegisterOrResetActivity activity, String input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Type 11 is login and 1 is registration; every other type, 12 included, shows the
        // verification text.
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
            // When success is false, the server's messages text is toasted. A body that is not
            // JSON or lacks a key is only printed, with no message.
            if (jsonObject.getBoolean("success")) {
                if (11 == activity.type) {
                    activity.showToast(R.string.login_success);
                    UserAccount.getInstance().saveUser(jsonObject.getString("data"));
                    activity.openActivity(HomeActivity.class);
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    activity.finish();
                } else if (1 == activity.type) {
                    activity.showToast(R.string.reg_success);
                    UserAccount.getInstance().saveUser(jsonObject.getString("data"));

                    Bundle bundle = new Bundle();
                    // Types 1 and 12 send isOpenHomeActivity true to EditUserInfo; type 11 opens
                    // HomeActivity directly.
                    bundle.putBoolean("isOpenHomeActivity", true);
                    activity.openActivity(EditUserInfo.class, bundle);
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    activity.finish();
                } else if (12 == activity.type) {
                    // A binding saves no user from "data", unlike types 11 and 1.
                    activity.showToast("绑定成功");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOpenHomeActivity", true);
                    activity.openActivity(EditUserInfo.class, bundle);
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    activity.finish();
                } else {
                    // Any type other than 11, 1 and 12 keeps the screen open and hands the
                    // constructor's input to the activity.
                    activity.onRequestSuccess(input);
                }
            } else {
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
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
