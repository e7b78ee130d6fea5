/*
 * Loads one type's wrong questions. It switches the activity's loading status on and off around
 * the request and passes a successful response whole to setupData; failures get the activity's
 * default failed status.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;

/**
 * 取一个题型的错题，交给 setupData 出题
 */
class WrongQuizLoader extends AsyncHttpHelper {
	final WrongQuizContainerActivity activity;

	WrongQuizLoader(WrongQuizContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onHttpLoading() {
		activity.startLoadingStatus();
	}

	@Override
	protected void onHttpSucceed(BizResponse response) {
		activity.stopLoadingStatus();
		activity.setupData(response);
	}

	@Override
	protected void onHttpFailed(HttpErrorBean error) {
		activity.setDefaultFailedStatus();
	}
}
