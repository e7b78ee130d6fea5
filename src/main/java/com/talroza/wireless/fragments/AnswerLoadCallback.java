/*
 * Handles one page load for SquareAnswerFragment. A body goes to parseResponse; a failure steps
 * pageid back and shows a toast.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 答疑广场列表的回调
 */
class AnswerLoadCallback extends OnHttpLoadListener {

	final SquareAnswerFragment fragment;

	AnswerLoadCallback(SquareAnswerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.parseResponse(result);
	}

	@Override
	public void onFailure(String error) {
		// The next load asks for the same page again.
		fragment.pageid--;
		fragment.showToast(R.string.load_failed);
	}

	@Override
	public void onFinished() {
		// Placed in onFinished rather than in either branch, so finishRefresh runs whether the
		// load succeeded or failed.
		super.onFinished();
		fragment.finishRefresh();
	}
}
