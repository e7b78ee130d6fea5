/*
 * Handles the reply to a word test submission sent to URL_CHECK_STUDY_WORD_TEST2. Success goes to
 * the optional listener. A false success flag shows the server's messages and saves the JSON body
 * under that URL. A transport failure saves it silently.
 */
package com.talroza.wireless.utils;

import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 提交练习结果的回调，失败时保存该请求 */
final class CheckWordTestRetryCallback extends OnHttpLoadListener {

	/**
	 * Submitted body, kept so its text can be saved with URL_CHECK_STUDY_WORD_TEST2.
	 */
	final JSONObject submitJson;
	final QuestionSubmitUtil.HttpRequestListener callback;

	CheckWordTestRetryCallback(QuestionSubmitUtil.HttpRequestListener callback, JSONObject submitJson) {
		this.callback = callback;
		this.submitJson = submitJson;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {

			JSONObject json = new JSONObject(result);
			// A reply without a boolean success field throws here and is only printed.
			if (json.getBoolean("success")) {
				if (callback != null) {
					callback.onQuesSubmitSuccess(result);
				}
			} else {
				// If messages is absent, getString throws and the save on the next line is
				// skipped.
				Toast.makeText(TKOnlineApplication.context(), json.getString("messages"), Toast.LENGTH_SHORT)
						.show();
				QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_STUDY_WORD_TEST2, submitJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String message) {
		// Only the request is stored, and the listener is not called on failure.
		QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_STUDY_WORD_TEST2, submitJson.toString());
	}

}
