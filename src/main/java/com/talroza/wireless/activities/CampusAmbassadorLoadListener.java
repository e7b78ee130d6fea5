package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 校园大使排行的加载回调
 */
class CampusAmbassadorLoadListener extends OnHttpLoadListener {
	final CampusAmbassador activity;

	CampusAmbassadorLoadListener(CampusAmbassador activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.handleRankResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.request_error_hint);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// Hides the loading state of the page, as the other load listeners do.
		activity.emptyLayout.setErrorType(4);
	}
}
