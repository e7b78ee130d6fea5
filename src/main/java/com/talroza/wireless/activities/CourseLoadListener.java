/*
 * Passes HTTP results to CourseDetailNew: success and failure both hand the response text to
 * handleCourseDetail, failure shows a network error toast first, and completion sets the empty
 * layout's error type to 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/** 课程信息加载回调 */
class CourseLoadListener extends OnHttpLoadListener {
	final CourseDetailNew activity;

	CourseLoadListener(CourseDetailNew activity2) {
		this.activity = activity2;
	}

	@Override
	public void onFailure(String content) {
		activity.showToast(R.string.toast_net_error);
		// The failure content still goes to handleCourseDetail, after the network error toast.
		activity.handleCourseDetail(content);
	}

	@Override
	public void onSuccess(String content) {
		activity.handleCourseDetail(content);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.emptyLayout.setErrorType(4);
	}
}
