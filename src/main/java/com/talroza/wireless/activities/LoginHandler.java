/*
 * Handles FirstTimeEntranceActivity's password-login request. A progress dialog covers the request
 * and is dismissed on both outcomes. A reply carrying a "user" object is stored through
 * UserAccount before MainEntryActivity starts.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.widget.Toast;

import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONObject;

/**
 * 账号密码登录的请求：服务器返回 user 时保存账号并进入主界面
 */
class LoginHandler extends AsyncHttpHelper {
	final FirstTimeEntranceActivity activity;

	LoginHandler(FirstTimeEntranceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onHttpLoading() {
		activity.ShowProgressDialog("登录中...");
	}

	@Override
	protected void onHttpSucceed(BizResponse response) {
		activity.dismissProgressDialog();
		JSONObject userJson = response.getRawResponse().optJSONObject("user");
		// A reply without a "user" object counts as a failed login, even though the request itself
		// succeeded.
		if (userJson == null) {
			Toast.makeText(activity, "登录失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		UserAccount.getInstance().saveUserInfo(userJson.toString());
		activity.startActivity(new Intent(activity, MainEntryActivity.class));
		// Finishing keeps the entrance screen off the back stack once the user is logged in.
		activity.finish();
	}

	@Override
	protected void onHttpFailed(HttpErrorBean error) {
		activity.dismissProgressDialog();
		// The server-side error description is shown as it is.
		Toast.makeText(activity, error.getErrorDesc(), Toast.LENGTH_SHORT).show();
	}
}
