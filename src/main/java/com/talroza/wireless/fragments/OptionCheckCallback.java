package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业题选项答案提交回调。 The page already shows the answer when the request goes out, so only a
 * refusal or a failed request is reported.
 */
class OptionCheckCallback extends OnHttpLoadListener {

	final WorkQuestionFragment fragment;

	OptionCheckCallback(WorkQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject object = new JSONObject(result);
			if (!object.getBoolean("success")) {
				fragment.showToast(object.optString("messages", "提交失败"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		fragment.showToast("提交失败，请检查网络");
	}
}
