/*
 * Handles ActiveMyTeacher's activation-code request, with a progress dialog opened in onStart and
 * closed in onFinished. A "success" of true shows a toast, broadcasts the teacher-refresh action
 * and closes the screen. Otherwise the server's "messages" text is shown.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活码校验: once accepted, the teacher page is told to load the user again and the screen closes.
 */
class InviteKeyCallback extends OnHttpLoadListener {
	final ActiveMyTeacher activity;

	InviteKeyCallback(ActiveMyTeacher activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.ShowProgressDialog("激活中...");
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject json = new JSONObject(result);
			// A reply without "success", or a false one without "messages", throws JSONException.
			// That exception is only printed, so no toast appears.
			if (json.getBoolean("success")) {
				activity.showToast("激活成功");
				// The broadcast goes out before finish, so the teacher page gets it while this
				// screen closes.
				activity.sendBroadcast(new Intent("com.talroza.wireless.refresh_teacher"));
				activity.finish();
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.common_err_net);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
