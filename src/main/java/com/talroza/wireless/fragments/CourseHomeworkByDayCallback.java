package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 每日课程作业列表的回调。 A failure shows the network error state, which a tap reloads the same
 * page from.
 */
class CourseHomeworkByDayCallback extends OnHttpLoadListener {

	final CourseHomeworkFragment fragment;

	CourseHomeworkByDayCallback(CourseHomeworkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.pageErrorLayout.setErrorType(4);
		fragment.parseHomework(result);
	}

	@Override
	public void onFailure(String error) {
		fragment.pageid--;
		fragment.pageErrorLayout.setErrorType(1);
		fragment.showToast(R.string.loaded_failed_network_error);
	}
}
