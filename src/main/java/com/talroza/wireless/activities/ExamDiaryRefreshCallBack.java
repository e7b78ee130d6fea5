package com.talroza.wireless.activities;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 刷新考试日记 after a new post: the header is bound again from the fresh diary. A failure keeps
 * the shown figures.
 */
class ExamDiaryRefreshCallBack extends RequestCallBack<String> {
	final ExamDiary activity;

	ExamDiaryRefreshCallBack(ExamDiary activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		ExamDiaryInfoCallBack.bindDiary(activity, responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast("刷新失败");
	}
}
