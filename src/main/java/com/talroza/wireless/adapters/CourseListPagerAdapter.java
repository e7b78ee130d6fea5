package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.CourseListFragmentNew;

/**
 * 课程分类页: one course list per category tab (公开课, 词汇课, 基础课, 签约保过课), which
 * the server knows as types 10 to 13.
 */
public class CourseListPagerAdapter extends FragmentPagerAdapter {

	private static final int FIRST_TYPE = 10;
	private static final int PAGE_COUNT = 4;

	public CourseListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		CourseListFragmentNew fragment = new CourseListFragmentNew();
		Bundle args = new Bundle();
		args.putInt("type", FIRST_TYPE + position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
