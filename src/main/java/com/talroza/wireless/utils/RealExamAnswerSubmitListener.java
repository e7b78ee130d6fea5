/*
 * Handles the reply to a real-exam or common answer submission. If "success" is true, the caller
 * is told. A false flag, a parse error or a network failure tells the caller and saves the request
 * body under the URL picked by type.
 */
package com.talroza.wireless.utils;

import com.talroza.wireless.application.AppConfig;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class RealExamAnswerSubmitListener extends OnHttpLoadListener {
	
	final QuestionSubmitUtil.HttpRequestListener	listener;
	/**
	 * A type of 1 selects the real-exam check URL; any other value selects the common answer URL.
	 */
	final int					type;
	final JSONObject			requestJson;
	
	RealExamAnswerSubmitListener(QuestionSubmitUtil.HttpRequestListener listener, int type, JSONObject requestJson) {
		this.listener = listener;
		this.type = type;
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
				// getString throws when "messages" is missing. Such a reply skips the rest of this
				// branch and is handled exactly once by onFailure through the catch.
				LogUtils.d(baseObject.getString("messages"));
				if (listener != null) {
					listener.onQuesSubmitFailure();
				}
				if (type == 1) {
					QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_REALEXAM, requestJson.toString());
				} else {
					QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_ANSWER_COMMON, requestJson.toString());
				}
			}
		} catch (JSONException e) {
			// A parse error is handled like a network failure.
			e.printStackTrace();
			onFailure(success);
		}
	}
	
	@Override
	public void onFailure(String msg) {
		if (listener != null) {
			listener.onQuesSubmitFailure();
		}
		if (type == 1) {
			QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_REALEXAM, requestJson.toString());
		} else {
			QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_ANSWER_COMMON, requestJson.toString());
		}
	}
	
}
