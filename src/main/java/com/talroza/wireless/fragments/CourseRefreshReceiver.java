/*
 * Finds the bought course in CourseListFragment.courses, either by the id in the intent or by
 * courseSelectedIndex. It marks that course as bought and pushes the list back into the adapter.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.CourseInfo;

/**
 * 购买成功: the bought course ("KEY_COURSE_ID", else the one last opened from the list) shows as
 * bought, with one more enrolment.
 */
class CourseRefreshReceiver extends BroadcastReceiver {
	final CourseListFragment fragment;

	CourseRefreshReceiver(CourseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int courseId = intent.getIntExtra("KEY_COURSE_ID", -1);
		CourseInfo bought = null;
		if (courseId == -1) {
			// The range check stops a negative or out-of-range index, such as -1, from throwing.
			if (fragment.courseSelectedIndex >= 0 && fragment.courseSelectedIndex < fragment.courses.size()) {
				bought = fragment.courses.get(fragment.courseSelectedIndex);
			}
		} else {
			for (CourseInfo course : fragment.courses) {
				if (course.getId() == courseId) {
					bought = course;
					break;
				}
			}
		}
		// The isIbuyed check keeps a repeated broadcast for the same course from counting the
		// enrolment twice: countEnroll 30 becomes 31 only once.
		if (bought != null && !bought.isIbuyed()) {
			bought.setIbuyed(true);
			bought.setCountEnroll(bought.getCountEnroll() + 1);
			fragment.adapter.setData(fragment.courses);
		}
	}
}
