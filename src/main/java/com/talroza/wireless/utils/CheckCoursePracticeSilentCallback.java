/*
 * Handles the reply to a course practice submission. A true success flag goes to the optional
 * listener's success method. A false flag notifies failure, shows the server's messages and saves
 * the JSON body with the course practice URL. A transport failure notifies failure and saves the
 * body the same way.
 */
package com.talroza.wireless.utils;

import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 提交练习结果的回调，失败时保存该请求 */
final class CheckCoursePracticeSilentCallback extends OnHttpLoadListener {

	/**
	 * Body that was sent, kept so the same JSON text can be stored again through saveHttpRequest.
	 */
	final JSONObject submitJson;
	final QuestionSubmitUtil.HttpRequestListener callback;

	CheckCoursePracticeSilentCallback(QuestionSubmitUtil.HttpRequestListener callback, JSONObject submitJson) {
		this.callback = callback;
		this.submitJson = submitJson;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {

			JSONObject json = new JSONObject(result);
			// A reply without a boolean success field throws here and is only printed, with no
			// listener call and no saving.
			if (json.getBoolean("success")) {
				if (callback != null) {
					callback.onQuesSubmitSuccess(result);
				}
			} else {
				if (callback != null) {
					callback.onQuesSubmitFailure();
				}
				// A missing messages field throws at this point, skipping the save even though
				// failure was already reported.
				Toast.makeText(TKOnlineApplication.context(), json.getString("messages"), Toast.LENGTH_SHORT)
						.show();
				QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_COURSE_PRACTICE, submitJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String message) {
		if (callback != null) {
			callback.onQuesSubmitFailure();
		}
		QuestionSubmitUtil.saveHttpRequest(AppConfig.URL_CHECK_COURSE_PRACTICE, submitJson.toString());
	}

}
