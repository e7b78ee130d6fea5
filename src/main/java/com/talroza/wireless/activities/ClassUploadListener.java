/*
 * Reports a class note upload for ClassRankingActivity. The loading state runs from onStart to
 * onFinished, so it ends after success and failure alike. A successful answer shows a toast and
 * calls onRefresh, which reloads the rankings; a refusal shows the server's message.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传课堂笔记: after a good upload the rankings are loaded again, since notes count in them.
 */
class ClassUploadListener extends OnHttpLoadListener {
	final ClassRankingActivity activity;

	ClassUploadListener(ClassRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.startLoadingStatus();
	}

	@Override
	public void onSuccess(String data) {
		LogUtils.d(data);
		try {
			JSONObject json = new JSONObject(data);
			if (json.getBoolean("success")) {
				activity.showToast("上传成功");
				// Run only on success; a failed upload leaves the rankings as they were.
				activity.onRefresh();
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String data) {
		activity.showToast("上传失败");
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.stopLoadingStatus();
	}
}
