/*
 * Routes both success and failure bodies of the course list request into handleResponse and adds
 * an error toast on failure. When the empty layout exists, onFinished sets it to error type 4 and
 * ends the refresh.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 获取课程列表的回调
 * */
class CourseListLoadListener extends OnHttpLoadListener {
	final CourseListFragmentNew fragment;

	CourseListLoadListener(CourseListFragmentNew courseListFragmentNew) {
		fragment = courseListFragmentNew;
	}

	@Override
	public void onSuccess(String info) {
		fragment.handleResponse(info);
	}

	@Override
	public void onFailure(String info) {
		fragment.handleResponse(info);
		fragment.showToast(2131427701);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		// The null check also gates finishRefreshing, so without an empty layout the refresh is
		// not finished here.
		if(null != fragment.emptyLayout){
			fragment.emptyLayout.setErrorType(4);
			fragment.finishRefreshing();
		}
	}
}
