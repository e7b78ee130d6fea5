/*
 * Passes the schedule reply to ClassScheduleFragment.parseSchedule on both success and failure,
 * with a network toast on failure. When the request finishes, it sets emptyLayout to error type 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class ClassScheduleLoadListener extends OnHttpLoadListener {
	final ClassScheduleFragment fragment;
	ClassScheduleLoadListener(ClassScheduleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.parseSchedule(result);
	}
	
	@Override
	public void onFailure(String result) {
		fragment.parseSchedule(result);
		fragment.showToast(com.talroza.wireless.R.string.internet_not_available);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		// The layout update is skipped when the fragment has no emptyLayout.
		if (null != fragment.emptyLayout) {
			fragment.emptyLayout.setErrorType(4);
		}
	}
}
