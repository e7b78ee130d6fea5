/*
 * Marks a course in CourseList.courses as bought and adds one enrolment when the broadcast
 * arrives, then gives the list back to courseAdapter.
 */
package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.CourseInfo;

/**
 * 购买成功: the bought course ("KEY_COURSE_ID", else the one last opened from the list) shows as
 * bought, with one more enrolment.
 */
class CourseRefreshReceiver extends BroadcastReceiver {
	final CourseList activity;

	CourseRefreshReceiver(CourseList activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int courseId = intent.getIntExtra("KEY_COURSE_ID", -1);
		CourseInfo bought = null;
		// A value of -1 means the broadcast carried no id; the fallback index is bounds-checked
		// because it may be -1 or past the end.
		if (courseId == -1) {
			if (activity.courseSelectedIndex >= 0 && activity.courseSelectedIndex < activity.courses.size()) {
				bought = activity.courses.get(activity.courseSelectedIndex);
			}
		} else {
			for (CourseInfo course : activity.courses) {
				if (course.getId() == courseId) {
					bought = course;
					break;
				}
			}
		}
		// The isIbuyed check keeps a repeated broadcast from counting the same enrolment twice.
		if (bought != null && !bought.isIbuyed()) {
			bought.setIbuyed(true);
			bought.setCountEnroll(bought.getCountEnroll() + 1);
			activity.courseAdapter.setData(activity.courses);
		}
	}
}
