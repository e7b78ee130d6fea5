/*
 * Handles a click on an item of the course notice marquee. It ignores the notice and its position,
 * and opens CourseCommonActivity with flag FLAG_MY_COURSE.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.CourseCommonActivity;
import com.talroza.wireless.beans.NoticeInfo;
import com.talroza.wireless.views.MarqueeFactory;

/**
 * 课程提醒的点击：提醒的是用户自己的课程，打开"我的课程"。
 */
class CourseNoticeClickListener implements MarqueeFactory.OnItemClickListener<View, NoticeInfo> {

	final CourseHomePageFragmentNew fragment;

	CourseNoticeClickListener(CourseHomePageFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, NoticeInfo data, int position) {
		// A click that arrives after the fragment has left its activity has no context for the
		// Intent, so it is ignored.
		if (fragment.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), CourseCommonActivity.class);
		intent.putExtra("flag", CourseCommonActivity.FLAG_MY_COURSE);
		fragment.startActivity(intent);
	}
}
