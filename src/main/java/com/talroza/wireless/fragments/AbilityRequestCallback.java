/*
 * Response handler for StudyFragmentNew's ability request; it sets the state of the fragment's
 * emptyLayout and passes a successful body to parseAbilityResponse.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 学习页能力数据的回调：成功后隐藏加载层并填充页面，失败时显示可点击重试的状态。
 */
class AbilityRequestCallback extends OnHttpLoadListener {

	final StudyFragmentNew fragment;

	AbilityRequestCallback(StudyFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		// State 4 is set before parsing, so it takes effect even if parsing then throws.
		fragment.emptyLayout.setErrorType(4);
		fragment.parseAbilityResponse(result);
	}

	@Override
	public void onFailure(String error) {
		// State 3 is the one the retry tap acts on.
		fragment.emptyLayout.setErrorType(3);
	}
}
