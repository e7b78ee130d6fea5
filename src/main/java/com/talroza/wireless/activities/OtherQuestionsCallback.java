/*
 * Routes another user's question pages through MyQuestionsCallback's static helpers, so the same
 * rules apply. Page 1 replaces the list, a page under 15 items stops load more, and a failure
 * steps pageid back.
 */
package com.talroza.wireless.activities;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 他人的提问, shown the same way as the user's own.
 */
class OtherQuestionsCallback extends RequestCallBack<String> {
	final MyQuestionsActivity activity;

	OtherQuestionsCallback(MyQuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		MyQuestionsCallback.bindQuestions(activity, responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		MyQuestionsCallback.failed(activity);
	}
}
