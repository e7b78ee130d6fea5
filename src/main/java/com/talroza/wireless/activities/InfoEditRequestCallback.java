/*
 * Drives PerfectInformation's profile-save request. The loading state opens in onStart and closes
 * in onFinished. When the reply's "success" is true, the returned "data" is stored, a notify
 * broadcast goes out, and the app moves to HomeActivity.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料提交: the saved user replaces the stored one, other screens are told, and the app goes on
 * to its home screen.
 */
class InfoEditRequestCallback extends OnHttpLoadListener {
	final PerfectInformation activity;

	InfoEditRequestCallback(PerfectInformation activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.startLoadingStatus();
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject json = new JSONObject(result);
			// getBoolean throws if "success" is missing. The catch below only prints the trace, so
			// the user then sees no toast.
			if (json.getBoolean("success")) {
				activity.showToast("保存成功！");
				activity.saveUserInfo(json.getString("data"));
				Intent messageIntent = new Intent();
				messageIntent.setAction("com.talroza.wireless.notifyuserinfo");
				// The broadcast is sent after saveUserInfo, so a receiver of this action finds the
				// new data already stored.
				activity.sendBroadcast(messageIntent);
				activity.startActivity(new Intent(activity, HomeActivity.class));
				// Finishing removes the edit screen, so going back from HomeActivity does not
				// return to it.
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
		activity.showToast("保存失败！");
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.stopLoadingStatus();
	}
}
