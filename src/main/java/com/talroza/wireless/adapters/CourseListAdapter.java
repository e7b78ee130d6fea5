package com.talroza.wireless.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.talroza.wireless.beans.CourseInfo;

import java.util.List;

/**
 * 课程列表: the same course rows as CourseRecommendAdapter (title, teacher, class type, price,
 * picture). The rows open nothing themselves; the list's screen handles the clicks, so the
 * fragment some screens hand over is not needed here.
 */
public class CourseListAdapter extends CourseRecommendAdapter {

	public CourseListAdapter(Context context, List<CourseInfo> courses) {
		super(context, courses);
	}

	public CourseListAdapter(Context context, List<CourseInfo> courses, Fragment fragment) {
		super(context, courses);
	}
}
