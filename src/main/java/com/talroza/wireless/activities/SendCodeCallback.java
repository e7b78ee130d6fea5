/*
 * Handles the verification-code request from CAApplyInput, with a progress dialog spanning the
 * request. On a true success flag, the activity's countdown field and handler take over the resend
 * timer. A false flag or a failure only shows a toast.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园大使申请发送验证码的回调：发送成功后开始 60 秒倒计时
 */
class SendCodeCallback extends OnHttpLoadListener {
	final CAApplyInput activity;

	SendCodeCallback(CAApplyInput activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.ShowProgressDialog("验证码发送中...");
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getBoolean("success")) {
				activity.showToast("验证码已发送");
				// The handler shows the seconds left and re-enables the button at 0.
				activity.countdown = 60;
				// countdown is set before the message is sent because the handler reads it when it
				// runs; message 0 starts that cycle.
				activity.handler.sendEmptyMessage(0);
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.err_view);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
