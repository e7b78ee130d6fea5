/*
 * Feeds both success and failure bodies of the favorite posts request into setData, with a toast
 * on failure. onFinished sets the empty layout to error type 4 and ends both the refresh and
 * load-more states, whichever one started the request.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class FavoritePostListener extends OnHttpLoadListener {
	final FavoritePostFragment fragment;

	FavoritePostListener(FavoritePostFragment favoritePostFragment) {
		fragment = favoritePostFragment;
	}

	@Override
	public void onSuccess(String info) {
		fragment.setData(info);
	}

	@Override
	public void onFailure(String info) {
		fragment.setData(info);
		fragment.showToast(2131427701);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.emptyLayout.setErrorType(4);
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
	}
}
