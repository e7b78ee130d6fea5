/*
 * Handles the reply to a request sent to a given url and keeps the request pending until it
 * succeeds. If "success" is true, the caller is told. On a false flag, a parse error or a network
 * failure, the caller is told and the same body is saved again under the same url. This lets it be
 * resent later.
 */
package com.talroza.wireless.utils;

import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SavedRequestSubmitListener extends OnHttpLoadListener {
	
	final QuestionSubmitUtil.HttpRequestListener	listener;
	/**
	 * The url is both the target of the request and the key used for saving it again.
	 */
	final String				url;
	final JSONObject			requestJson;
	
	SavedRequestSubmitListener(QuestionSubmitUtil.HttpRequestListener listener, String url, JSONObject requestJson) {
		this.listener = listener;
		this.url = url;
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
				LogUtils.d(baseObject.optString("messages"));
				QuestionSubmitUtil.saveHttpRequest(url, requestJson.toString());
			}
		} catch (JSONException e) {
			// On a parse error, the caller is told and the body is saved again.
			e.printStackTrace();
			if (listener != null) {
				listener.onQuesSubmitFailure();
			}
			QuestionSubmitUtil.saveHttpRequest(url, requestJson.toString());
		}
	}
	
	@Override
	public void onFailure(String msg) {
		if (listener != null) {
			listener.onQuesSubmitFailure();
		}
		QuestionSubmitUtil.saveHttpRequest(url, requestJson.toString());
	}
	
}
