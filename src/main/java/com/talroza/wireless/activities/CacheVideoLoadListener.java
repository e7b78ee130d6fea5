/*
 * HTTP listener for the cached-video screen whose success and failure callbacks are both empty, so
 * any response is dropped.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class CacheVideoLoadListener extends OnHttpLoadListener{

	final CacheVideoActivity activity;
	CacheVideoLoadListener(CacheVideoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String t) {
	}
	@Override
	public void onFailure(String error) {
		
	}
}
