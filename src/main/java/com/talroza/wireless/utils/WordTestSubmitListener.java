/*
 * Handles the reply to a course word-test submission. If "success" is true, the caller is told.
 * Otherwise the caller hears of the failure, the server's "messages" is shown as a toast, and the
 * request body is saved under the word-test URL. Parse errors and network failures also tell the
 * caller and save it, without the toast.
 */
package com.talroza.wireless.utils;

import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class WordTestSubmitListener extends OnHttpLoadListener {
	
	final QuestionSubmitUtil.HttpRequestListener	listener;
	final JSONObject			requestJson;
	
	WordTestSubmitListener(QuestionSubmitUtil.HttpRequestListener listener, JSONObject requestJson) {
		this.listener = listener;
		this.requestJson = requestJson;
	}
	
	@Override
	public void onSuccess(String success) {
		LogUtils.d(success);
		try {
			JSONObject baseObject = new JSONObject(success);
			if (baseObject.getBoolean("success")) {
				if (listener != null) {
					listener.onQuesSubmitSuccess(success);
				}
			} else {
				if (listener != null) {
					listener.onQuesSubmitFailure();
				}
				Toast.makeText(TKOnlineApplication.context(), baseObject.optString("messages"), Toast.LENGTH_SHORT).show();
				QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_COURSE_WORD_TEST, requestJson.toString());
			}
		} catch (JSONException e) {
			// On a parse error, the submission is treated as a failure and saved.
			e.printStackTrace();
			// The exception text is passed along but onFailure does not use it; only the saved
			// body matters.
			onFailure(e.getMessage());
		}
	}
	
	@Override
	public void onFailure(String msg) {
		if (listener != null) {
			listener.onQuesSubmitFailure();
		}
		QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_COURSE_WORD_TEST, requestJson.toString());
	}
	
}
