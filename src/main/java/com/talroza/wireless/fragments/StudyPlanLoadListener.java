/*
 * Passes the study-plan reply and the refresh flag to StudyPlanNewFragment.setData on both success
 * and failure, and adds a network toast on failure. When the request finishes, it sets emptyLayout
 * to error type 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class StudyPlanLoadListener extends OnHttpLoadListener {
	final StudyPlanNewFragment fragment;
	final boolean refresh;
	
	StudyPlanLoadListener(StudyPlanNewFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}
	
	@Override
	public void onSuccess(String result) {
		fragment.setData(result, refresh);
	}
	
	@Override
	public void onFailure(String result) {
		fragment.setData(result, refresh);
		fragment.showToast(com.talroza.wireless.R.string.internet_not_available);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.emptyLayout.setErrorType(4);
	}
}
