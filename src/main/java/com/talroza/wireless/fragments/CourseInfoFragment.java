/*
 * Shows a bought course's info page from the CourseInfo passed in the arguments under
 * "KEY_COURSE". onActivityCreated reads the course and fills the view inflated in onCreateView
 * only when a course is present. With no course, the layout stays as inflated. Each optional line
 * is hidden when its value is empty or zero, and otherwise gets its label prefixed.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

/**
 * 已购课程的"课程信息"页：标题、课时、主讲老师、适合人群和课程介绍（参数"KEY_COURSE"）。
 */
public class CourseInfoFragment extends BaseFragment {

	CourseInfo course;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_course_info, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		course = readCourse();
		if (course != null) {
			showCourse(getView());
		}
	}

	/**
	 * The arguments must be set when the fragment is created. A missing key gives null, and
	 * nothing is filled.
	 */
	CourseInfo readCourse() {
		return (CourseInfo) getArguments().getSerializable("KEY_COURSE");
	}

	/**
	 * Lines without a value are hidden.
	 */
	void showCourse(View view) {
		((TextView) view.findViewById(R.id.course_info_title)).setText(course.getTitle());
		TextView durationText = (TextView) view.findViewById(R.id.course_info_duration);
		if (course.getCourseDuration() == 0) {
			durationText.setVisibility(View.GONE);
		} else {
			// A duration of 12 shows 共12课时.
			durationText.setText("共" + course.getCourseDuration() + "课时");
		}
		StringBuilder names = new StringBuilder();
		List<User> teachers = course.getTeachers();
		// Aliases are joined with 、: teachers A, B and C give A、B、C. A null or empty list gives an
		// empty string, and showLine then hides the line.
		for (int i = 0; teachers != null && i < teachers.size(); i++) {
			names.append(i == 0 ? "" : "、").append(teachers.get(i).getAlias());
		}
		showLine((TextView) view.findViewById(R.id.course_info_teachers), "主讲老师：", names.toString());
		showLine((TextView) view.findViewById(R.id.course_info_fits), "适合人群：", course.getFits());
		showLine((TextView) view.findViewById(R.id.course_info_description), "课程介绍：\n", course.getDescription());
	}

	private void showLine(TextView textView, String label, String value) {
		if (StringUtils.isEmpty(value)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(label + value);
		}
	}
}
