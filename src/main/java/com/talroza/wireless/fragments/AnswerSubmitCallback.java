package com.talroza.wireless.fragments;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择题答案提交回调（作业题页与真题页共用）。 Both pages show the correct answer before the request
 * goes out, so only a refusal or a failed request is reported to the user.
 */
class AnswerSubmitCallback extends RequestCallBack<String> {

	final BaseFragment fragment;

	AnswerSubmitCallback(TodoTitleFragment fragment) {
		this.fragment = fragment;
	}

	AnswerSubmitCallback(RealExamFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d(responseInfo.result);
		try {
			JSONObject object = new JSONObject(responseInfo.result);
			if (!object.getBoolean("success")) {
				fragment.showToast(object.optString("messages", "提交失败"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.showToast("提交失败，请检查网络");
	}
}
