/*
 * Plan-screen HTTP listener whose success and failure callbacks are both empty, so the response is
 * ignored.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class NoopPlanLoadListener extends OnHttpLoadListener {

	final WordPlanActivity activity;
	NoopPlanLoadListener(WordPlanActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(String t) {
	}
	
	@Override
	public void onFailure(String error) {
	}

}
