package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 试题加载: the answer is parsed by the screen; a failure leaves the empty view in its retry state.
 */
class ExamDetailRequestCallback extends OnHttpLoadListener {
	final RealExamDetail activity;

	ExamDetailRequestCallback(RealExamDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.emptyLayout.setErrorType(4);
		activity.parseQuestions(result);
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.request_error_hint);
		activity.emptyLayout.setErrorType(3);
	}
}
