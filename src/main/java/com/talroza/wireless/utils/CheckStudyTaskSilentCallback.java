/*
 * Handles the reply to a study task submission. Success is forwarded to the optional listener. A
 * false success flag shows the server's messages and saves the JSON body with the study task URL,
 * and a transport failure saves it without any toast or listener call.
 */
package com.talroza.wireless.utils;

import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 提交练习结果的回调，失败时保存该请求 */
final class CheckStudyTaskSilentCallback extends OnHttpLoadListener {

	/**
	 * Body that was submitted, kept for saving with the study task URL when the call does not
	 * succeed.
	 */
	final JSONObject submitJson;
	final QuestionSubmitUtil.HttpRequestListener callback;

	CheckStudyTaskSilentCallback(QuestionSubmitUtil.HttpRequestListener callback, JSONObject submitJson) {
		this.callback = callback;
		this.submitJson = submitJson;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {

			JSONObject json = new JSONObject(result);
			// A reply lacking a boolean success field throws JSONException and is only printed.
			if (json.getBoolean("success")) {
				if (callback != null) {
					callback.onQuesSubmitSuccess(result);
				}
			} else {
				// A missing messages field throws JSONException before the request can be saved.
				Toast.makeText(TKOnlineApplication.context(), json.getString("messages"), Toast.LENGTH_SHORT)
						.show();
				QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_STUDY_TASK, submitJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String message) {
		// Failure only saves the request, and the listener is not called.
		QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_STUDY_TASK, submitJson.toString());
	}

}
