/*
 * Updates the teacher's course list in place when a purchase or a phone binding is broadcast. For
 * the refresh action it finds the bought course by id, or by the static courseSelectedIndex when
 * no id came, then marks it bought and adds one enrolment. If the course is not found or is
 * already bought, it returns without redrawing. Any other action, such as the binding one, only
 * redraws the list by setting the adapter again.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.views.pulltozoom.MyLinearLayoutForListView;

/**
 * 老师主页课程列表的刷新广播：购买成功（"KEY_COURSE_ID"，没有时为最后打开的课程）后该课程显示为已购买、
 * 报名数加一；绑定手机成功后同样重画列表。
 */
class TeacherCourseReceiver extends BroadcastReceiver {

	final TeacherCoursesFragment fragment;

	TeacherCourseReceiver(TeacherCoursesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.courses == null || fragment.adapter == null || fragment.getView() == null) {
			return;
		}
		if ("com.talroza.wireless.refresh_teacher_course".equals(intent.getAction())) {
			int courseId = intent.getIntExtra("KEY_COURSE_ID", -1);
			CourseInfo bought = null;
			if (courseId == -1) {
				int index = TeacherCoursesFragment.courseSelectedIndex;
				if (index >= 0 && index < fragment.courses.size()) {
					bought = fragment.courses.get(index);
				}
			} else {
				for (CourseInfo course : fragment.courses) {
					if (course.getId() == courseId) {
						bought = course;
						break;
					}
				}
			}
			// The isIbuyed check keeps a repeated broadcast from counting the enrolment twice.
			if (bought == null || bought.isIbuyed()) {
				return;
			}
			bought.setIbuyed(true);
			bought.setCountEnroll(bought.getCountEnroll() + 1);
		}
		// The list builds its rows on setAdapter, so setting it again redraws them.
		View listView = fragment.getView().findViewById(R.id.lv_course);
		((MyLinearLayoutForListView) listView).setAdapter(fragment.adapter);
	}
}
