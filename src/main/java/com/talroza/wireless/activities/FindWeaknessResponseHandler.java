package com.talroza.wireless.activities;

import android.view.View;

import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇不会的题目: the answer goes to the screen. A network failure is handed over as an unsuccessful
 * answer, so the screen shows its error view and the next shake tries again.
 */
class FindWeaknessResponseHandler extends OnHttpLoadListener {
	final FindWeaknessActivity activity;

	FindWeaknessResponseHandler(FindWeaknessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.handleWeaknessResponse(result);
	}

	@Override
	public void onFailure(String error) {
		try {
			JSONObject failure = new JSONObject();
			failure.put("success", false);
			failure.put("messages", "网络不给力，请稍后重试");
			activity.handleWeaknessResponse(failure.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.progressBar.setVisibility(View.GONE);
	}
}
