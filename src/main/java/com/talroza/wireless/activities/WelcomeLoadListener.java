/*
 * Passes both the splash response body and the failure text to
 * WelcomeActivity.parseSplashResponse, so one method receives either outcome.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class WelcomeLoadListener extends OnHttpLoadListener{

	final WelcomeActivity activity;
	WelcomeLoadListener(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(String t) {
		activity.parseSplashResponse(t);
	}
	@Override
	public void onFailure(String error) {
		activity.parseSplashResponse(error);
	}
	
}
