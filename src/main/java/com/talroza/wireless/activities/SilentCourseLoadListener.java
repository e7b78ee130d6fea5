/*
 * HTTP load callback for CourseDetailNew that discards both the success and the failure response,
 * leaving onFinished to OnHttpLoadListener.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class SilentCourseLoadListener extends OnHttpLoadListener {
	final CourseDetailNew activity;

	SilentCourseLoadListener(CourseDetailNew activity2) {
		this.activity = activity2;
	}

	@Override
	public void onFailure(String content) {
	}

	@Override
	public void onSuccess(String content) {
	}
}
