/*
 * Sends both success and failure bodies of the home data request to showHomeData, so that method
 * receives either kind. onFinished then sets the empty layout to error type 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class HomeDataListener extends OnHttpLoadListener {
	final HomeFragment fragment;

	HomeDataListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onSuccess(String info) {
		fragment.showHomeData(info);
	}

	@Override
	public void onFailure(String info) {
		fragment.showHomeData(info);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.emptyLayout.setErrorType(4);
	}
}
