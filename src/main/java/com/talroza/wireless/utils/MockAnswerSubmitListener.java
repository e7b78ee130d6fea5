/*
 * Handles the reply to a mock-exam answer submission. If "success" is true, the caller is told,
 * and a "status" of 2 sets AppConfig.isCompleteAnswer. If it is false, the caller is told, the
 * server's "messages" is shown as a toast, and the request body is saved under the mock-exam URL.
 * Parse errors and network failures also tell the caller and save the body.
 */
package com.talroza.wireless.utils;

import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class MockAnswerSubmitListener extends OnHttpLoadListener {
	
	final QuestionSubmitUtil.HttpRequestListener	listener;
	final JSONObject			requestJson;
	
	MockAnswerSubmitListener(QuestionSubmitUtil.HttpRequestListener listener, JSONObject requestJson) {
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
				// The has check guards the key. This listener only ever sets the flag to true and
				// never clears it.
				if (baseObject.has("status") && baseObject.optInt("status") == 2) {
					AppConfig.isCompleteAnswer = true;
				}
			} else {
				if (listener != null) {
					listener.onQuesSubmitFailure();
				}
				// optString is used so that a reply without "messages" still reaches the save
				// below.
				Toast.makeText(TKOnlineApplication.context(), baseObject.optString("messages"), Toast.LENGTH_SHORT).show();
				QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_ANSWER_MOKAO, requestJson.toString());
			}
		} catch (JSONException e) {
			// On a parse error, the caller is told and the body is saved under the mock URL.
			e.printStackTrace();
			if (listener != null) {
				listener.onQuesSubmitFailure();
			}
			QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_ANSWER_MOKAO, requestJson.toString());
		}
	}
	
	@Override
	public void onFailure(String msg) {
		if (listener != null) {
			listener.onQuesSubmitFailure();
		}
		QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_ANSWER_MOKAO, requestJson.toString());
	}
	
}
