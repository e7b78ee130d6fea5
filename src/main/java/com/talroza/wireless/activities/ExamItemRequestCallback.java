package com.talroza.wireless.activities;

import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;

/**
 * Loads the quizzes of an exam, a practice test or a shake and hands the answer to the screen,
 * which turns it into pages in setupData. A shake screen is ready for the next shake once the
 * answer is in.
 */
class ExamItemRequestCallback extends AsyncHttpHelper {
	final PractiseAbstractActivity activity;

	ExamItemRequestCallback(PractiseAbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onHttpLoading() {
		activity.startLoadingStatus();
	}

	@Override
	protected void onHttpSucceed(BizResponse response) {
		activity.stopLoadingStatus();
		if (activity instanceof QuizShakeActivity) {
			((QuizShakeActivity) activity).requesting = false;
		}
		activity.setupData(response);
	}

	@Override
	protected void onHttpFailed(HttpErrorBean error) {
		if (activity instanceof QuizShakeActivity) {
			((QuizShakeActivity) activity).requesting = false;
		}
		activity.setDefaultFailedStatus();
	}
}
