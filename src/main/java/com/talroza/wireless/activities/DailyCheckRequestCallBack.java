package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 每日一练的判题: the answer for the chosen option (index) comes back with the next question.
 */
class DailyCheckRequestCallBack extends OnHttpLoadListener {
	final DailyPractice activity;
	final int index;

	DailyCheckRequestCallBack(DailyPractice activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onSuccess(String result) {
		activity.handleCheckResponse(result, index);
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.request_error_hint);
	}
}
