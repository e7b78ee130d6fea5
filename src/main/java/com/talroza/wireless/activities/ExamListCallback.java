/*
 * Relays the exam-list request's result to RealExamList. On success the empty layout's type is set
 * before the body goes to handleExamResponse. On failure the error toast comes first, then the
 * layout is set.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 真题列表的加载回调. A failure leaves the empty view in its retry state.
 */
class ExamListCallback extends OnHttpLoadListener {
	final RealExamList activity;

	ExamListCallback(RealExamList activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.emptyLayout.setErrorType(4);
		activity.handleExamResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(com.talroza.wireless.R.string.request_error_hint);
		activity.emptyLayout.setErrorType(3);
	}
}
