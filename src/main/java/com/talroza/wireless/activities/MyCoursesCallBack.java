package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 我的课程的加载回调. A failed page is asked for again by the next load.
 */
class MyCoursesCallBack extends OnHttpLoadListener {
	final MyCourses activity;

	MyCoursesCallBack(MyCourses activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.onCoursesResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.pageid--;
		activity.showToast(R.string.warning_unconnect_network);
		activity.onCoursesResponse(null);
	}
}
