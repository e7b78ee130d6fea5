/*
 * Passes the class-ranking reply to ClassRankingFragment.onClassesLoaded whether the request
 * succeeds or fails. When the request finishes, it sets the fragment's emptyLayout to error type
 * 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class ClassRankingLoadListener extends OnHttpLoadListener {
	final ClassRankingFragment fragment;
	
	ClassRankingLoadListener(ClassRankingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(String t) {
		fragment.onClassesLoaded(t);
	}
	
	@Override
	public void onFailure(String t) {
		fragment.onClassesLoaded(t);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.emptyLayout.setErrorType(4);
	}
}
