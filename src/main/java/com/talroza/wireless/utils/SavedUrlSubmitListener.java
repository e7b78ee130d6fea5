package com.talroza.wireless.utils;

import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a request sent to a given url. If "success" is true, the caller is told,
 * and a "status" of 2 sets AppConfig.isCompleteAnswer. On a false flag the server's "messages" is
 * shown as a toast. In every failing case the body is saved under url so it can be sent again. The
 * caller's listener hears only of success.
 */
final class SavedUrlSubmitListener extends OnHttpLoadListener {
	
	final QuestionSubmitUtil.HttpRequestListener	listener;
	final String				url;
	final JSONObject			requestJson;
	
	SavedUrlSubmitListener(QuestionSubmitUtil.HttpRequestListener listener, String url, JSONObject requestJson) {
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
				if (baseObject.has("status") && baseObject.optInt("status") == 2) {
					AppConfig.isCompleteAnswer = true;
				}
			} else {
				// getString throws when "messages" is missing. The toast is then skipped, but the
				// catch still saves the body.
				Toast.makeText(TKOnlineApplication.context(), baseObject.getString("messages"), Toast.LENGTH_SHORT).show();
				QuestionSubmitUtil.saveHttpRequest(url, requestJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			QuestionSubmitUtil.saveHttpRequest(url, requestJson.toString());
		}
	}
	
	@Override
	public void onFailure(String msg) {
		QuestionSubmitUtil.saveHttpRequest(url, requestJson.toString());
	}
	
}
