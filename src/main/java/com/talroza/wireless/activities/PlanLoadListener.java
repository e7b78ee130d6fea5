/*
 * Sends both the response body and the failure text to WordPlanActivity.parsePlanResponse, then
 * sets the empty layout's error type to 4 when the request finishes.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class PlanLoadListener extends OnHttpLoadListener{

	final WordPlanActivity activity;
	PlanLoadListener(WordPlanActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(String t) {
		activity.parsePlanResponse(t);
	}
	
	@Override
	public void onFailure(String error) {
		activity.parsePlanResponse(error);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		activity.emptyLayout.setErrorType(4);
	}
}
