package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 课程列表的回调
 */
class CourseListCallback extends OnHttpLoadListener {

	final CourseListFragment fragment;

	CourseListCallback(CourseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.onCoursesLoaded(result);
	}

	@Override
	public void onFailure(String error) {
		// An empty body only ends the loading states; the next load asks for the same page.
		fragment.onCoursesLoaded("");
		fragment.pageid--;
		fragment.showToast(R.string.load_failed);
	}
}
