/*
 * Passes both success and failure bodies of the favorite knowledge-point request to
 * handleResponse, with a toast first on failure. onFinished completes the refresh and sets the
 * empty layout to error type 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class FavoriteKnowledgePointListener extends OnHttpLoadListener {
	final FavoriteKnowledgePointFragment fragment;

	FavoriteKnowledgePointListener(FavoriteKnowledgePointFragment favoriteKnowledgePointFragment) {
		fragment = favoriteKnowledgePointFragment;
	}

	@Override
	public void onSuccess(String info) {
		fragment.handleResponse(info);
	}

	@Override
	public void onFailure(String info) {
		fragment.showToast(2131427703);
		fragment.handleResponse(info);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.completeRefresh();
		fragment.emptyLayout.setErrorType(4);
	}
}
