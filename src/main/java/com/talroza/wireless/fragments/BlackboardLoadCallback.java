/*
 * Page-load handler for SquareBlackboardFragment: the body goes to parseResponse, while a failure
 * steps pageid back and shows net_error.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 小黑板广场的加载回调. A failed page is asked for again by the next load.
 */
class BlackboardLoadCallback extends OnHttpLoadListener {
	final SquareBlackboardFragment fragment;

	BlackboardLoadCallback(SquareBlackboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.parseResponse(result);
	}

	@Override
	public void onFailure(String error) {
		fragment.pageid--;
		fragment.showToast(R.string.net_error);
	}

	@Override
	public void onFinished() {
		// Kept in onFinished rather than in either branch, so finishRefresh runs on success and
		// failure alike.
		super.onFinished();
		fragment.finishRefresh();
	}
}
