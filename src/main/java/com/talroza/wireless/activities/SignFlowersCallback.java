/*
 * Handles one page of learning-coin records for SignFlowersActivity and uses pageid to decide how
 * a failure is shown.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 学习币记录的回调：答案交给 handleRecordsResponse；第一页就失败时显示可点击重试的状态（3）
 */
class SignFlowersCallback extends OnHttpLoadListener {
	final SignFlowersActivity activity;

	SignFlowersCallback(SignFlowersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.emptyLayout.setErrorType(4);
		activity.handleRecordsResponse(result);
	}

	@Override
	public void onFailure(String error) {
		// For pageid 1 or below, the retry state takes over the page; a later page only toasts,
		// and the rows already shown stay.
		if (activity.pageid <= 1)
			activity.emptyLayout.setErrorType(3);
		else
			activity.showToast(R.string.tip_network_err);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.listView.onLoadMoreComplete();
	}
}
