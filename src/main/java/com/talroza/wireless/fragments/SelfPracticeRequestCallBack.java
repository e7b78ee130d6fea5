package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 自主练习页数据的回调。 A failure text is handed to handleResponse too: it is no JSON, so the page
 * shows its retry state.
 */
class SelfPracticeRequestCallBack extends OnHttpLoadListener {

	final SelfPracticeFragment fragment;

	SelfPracticeRequestCallBack(SelfPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.handleResponse(result);
	}

	@Override
	public void onFailure(String error) {
		fragment.handleResponse(error);
	}
}
