/*
 * Loads the first daily practice question: the loading state starts in onStart and ends in
 * onFinished, so that one place ends it whatever the result. The answer goes to
 * handlePracticeResponse, and a failure only shows a toast.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 每日一练的第一题
 */
class DailyPracticeRequestCallBack extends OnHttpLoadListener {
	final DailyPractice activity;

	DailyPracticeRequestCallBack(DailyPractice activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// The base onStart runs before the screen shows its loading state.
		super.onStart();
		activity.startLoadingStatus();
	}

	@Override
	public void onSuccess(String result) {
		activity.handlePracticeResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.request_error_hint);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.stopLoadingStatus();
	}
}
