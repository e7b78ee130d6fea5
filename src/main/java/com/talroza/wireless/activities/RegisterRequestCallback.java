/*
 * Drives the register request sent from PerfectInformation. A progress dialog spans the request,
 * and the body's success flag is checked. Only a true flag stores the returned user and moves the
 * app on to the home screen. A false flag shows the server's messages and keeps the page open.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/**
 * 完善资料后注册的回调：成功时保存返回的用户并进入首页
 */
class RegisterRequestCallback extends OnHttpLoadListener {
	final PerfectInformation activity;

	RegisterRequestCallback(PerfectInformation activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.ShowProgressDialog("注册中...");
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getBoolean("success")) {
				activity.showToast(R.string.reg_success);
				UserAccount.getInstance().saveUser(obj.getString("data"));
				activity.openActivity(HomeActivity.class);
				// LoginActivity is closed through AppManager as well, so going back from the home
				// screen cannot land on login; this page closes itself next.
				AppManager.getAppManager().finishActivity(LoginActivity.class);
				activity.finish();
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (Exception e) {
			// A body that is not JSON, or that lacks a key, is only printed here; the user sees no
			// message from this branch.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.request_error_hint);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
