/*
 * Handles the reply to a word test submission. A true success flag reaches the optional listener.
 * A false flag shows the server's messages and saves the JSON body under
 * URL_CHECK_STUDY_WORD_TEST. A transport failure saves the body as well, with no toast and no
 * listener call.
 */
package com.talroza.wireless.utils;

import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 提交练习结果的回调，失败时保存该请求 */
final class CheckWordTestCallback extends OnHttpLoadListener {

	/**
	 * Submitted body, stored as text with the word test URL if the call does not succeed.
	 */
	final JSONObject submitJson;
	final QuestionSubmitUtil.HttpRequestListener callback;

	CheckWordTestCallback(QuestionSubmitUtil.HttpRequestListener callback, JSONObject submitJson) {
		this.callback = callback;
		this.submitJson = submitJson;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {

			JSONObject json = new JSONObject(result);
			// getBoolean throws when success is missing, and the catch block only prints, so
			// nothing is saved.
			if (json.getBoolean("success")) {
				if (callback != null) {
					callback.onQuesSubmitSuccess(result);
				}
			} else {
				// A missing messages field makes getString throw, which skips the save below.
				Toast.makeText(TKOnlineApplication.context(), json.getString("messages"), Toast.LENGTH_SHORT)
						.show();
				QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_STUDY_WORD_TEST, submitJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String message) {
		// The listener is not informed here, and only the request is kept.
		QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_STUDY_WORD_TEST, submitJson.toString());
	}

}
