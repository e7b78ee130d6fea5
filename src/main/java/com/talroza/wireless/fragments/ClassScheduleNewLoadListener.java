/*
 * Sends the schedule reply to ClassScheduleNewFragment.setData whether the request succeeds or
 * fails, and shows a network toast on failure. When the request finishes, it sets the fragment's
 * emptyLayout to error type 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class ClassScheduleNewLoadListener extends OnHttpLoadListener {
	final ClassScheduleNewFragment fragment;
	
	ClassScheduleNewLoadListener(ClassScheduleNewFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(String result) {
		fragment.setData(result);
	}
	
	@Override
	public void onFailure(String result) {
		fragment.setData(result);
		fragment.showToast(com.talroza.wireless.R.string.internet_not_available);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.emptyLayout.setErrorType(4);
	}
}
