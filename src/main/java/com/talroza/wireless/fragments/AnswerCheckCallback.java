package com.talroza.wireless.fragments;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填空题答案提交回调。 The page shows the reference answer before the request
 * goes out, so only a refusal or a failed request is reported to the user.
 */
class AnswerCheckCallback extends RequestCallBack<String> {

	final AnswerFillingFragment fragment;

	AnswerCheckCallback(AnswerFillingFragment fragment) {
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
