/*
 * Reports the server's answer to a like: a reply whose success is false shows its messages text,
 * and a failed request shows the network error string.
 */
package com.talroza.wireless.adapters;

import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONObject;

/**
 * 回复点赞的结果: the like is shown already, so only a refusal or a failure is told.
 */
class AdmireResponseCallback extends OnHttpLoadListener {
	final QuestionReply1Adapter adapter;

	AdmireResponseCallback(QuestionReply1Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String result) {
		try {
			// If the body is not JSON or has no boolean success, the exception is caught and only
			// printed, so the user sees nothing.
			JSONObject json = new JSONObject(result);
			if (!json.getBoolean("success")) {
				Toast.makeText(adapter.mContext, json.optString("messages"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		Toast.makeText(adapter.mContext, R.string.network_exception, Toast.LENGTH_SHORT).show();
	}
}
