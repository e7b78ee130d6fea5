/*
 * Feeds both success and failure bodies into the fragment's setData, with a toast on failure.
 * onFinished sets the empty layout to error type 4 and ends both refresh and load-more on the
 * list.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class GaotuListener extends OnHttpLoadListener {
	final GaotuFragment fragment;

	GaotuListener(GaotuFragment gaotuFragment) {
		fragment = gaotuFragment;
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
