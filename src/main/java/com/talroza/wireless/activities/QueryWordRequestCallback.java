/*
 * Shows a dictionary reply for a word and then speaks the word. The loading view is hidden on
 * every outcome. For errorCode 0, the phonetic goes in brackets and the result view gets the basic
 * explains, or the translation when basic is absent. Another code, no text or a parse error shows
 * a not-found message, and a network failure asks the user to check the network.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.talroza.wireless.utils.ReadWordUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联网查词的回调：显示音标和基本释义（没有基本释义时显示翻译），并读出单词
 */
class QueryWordRequestCallback extends RequestCallBack<String> {
	final QueryWordActivity activity;
	final String word;

	QueryWordRequestCallback(QueryWordActivity activity, String word) {
		this.activity = activity;
		this.word = word;
	}

	/**
	 * The answer looks like {"errorCode":0,"translation":["..."],"basic":{"phonetic":"...",
	 * "explains":["n. ...","v. ..."]}}; each explain goes on its own line.
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		LogUtils.d(result);
		activity.loadingView.setVisibility(View.GONE);
		try {
			JSONObject obj = new JSONObject(result);
			// optInt falls back to -1, so a reply without errorCode counts as a failure.
			if (obj.optInt("errorCode", -1) != 0) {
				activity.baseView.setText("没有查到这个单词");
				return;
			}
			JSONObject basic = obj.optJSONObject("basic");
			// When basic exists its explains are used even if translation is present, and the
			// translation is never shown alongside.
			JSONArray lines = basic != null ? basic.optJSONArray("explains") : obj.optJSONArray("translation");
			if (basic != null && basic.has("phonetic"))
				activity.phoneticView.setText("[" + basic.getString("phonetic") + "]");
			StringBuilder text = new StringBuilder();
			for (int i = 0; lines != null && i < lines.length(); i++) {
				if (i > 0)
					text.append("\n");
				text.append(lines.getString(i));
			}
			activity.baseView.setText(text.length() > 0 ? text.toString() : "没有查到这个单词");
			// The word is spoken only after text was set, so a not-found reply stays silent.
			ReadWordUtil.getInstence().readWord(word);
		} catch (Exception e) {
			e.printStackTrace();
			activity.baseView.setText("没有查到这个单词");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.loadingView.setVisibility(View.GONE);
		activity.baseView.setText("查询失败，请检查网络");
	}
}
