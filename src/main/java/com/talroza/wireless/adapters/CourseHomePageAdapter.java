/*
 * Gives the course home pager its four fragments; FragmentPagerAdapter asks getItem only for a
 * page whose fragment it does not already hold, and each call makes a new one.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.AllCoursesFragmentNew;
import com.talroza.wireless.fragments.ClassScheduleFragment;
import com.talroza.wireless.fragments.CourseHomeworkFragment;
import com.talroza.wireless.fragments.MyCoursesFragment;

/**
 * 课程首页的四页, in the order of its tabs: 课程, 我的课程, 课表, 作业.
 */
public class CourseHomePageAdapter extends FragmentPagerAdapter {

	public CourseHomePageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new AllCoursesFragmentNew();
		case 1:
			return new MyCoursesFragment();
		case 2:
			return new ClassScheduleFragment();
		// Position 3, and any other value, falls through to the homework page.
		default:
			return new CourseHomeworkFragment();
		}
	}

	@Override
	public int getCount() {
		// Must match the cases above; raising it alone would only add more homework pages.
		return 4;
	}
}
