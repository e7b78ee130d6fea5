/*
 * Supplies the two tabs of a recorded course's detail screen, course details and the video list,
 * with titles taken from a fixed array. Each getItem call builds a new fragment and gives it the
 * same CourseInfo under the key courseInfo.
 */
package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.fragments.RecordCourseDetailFragment;
import com.talroza.wireless.fragments.RecordVideoListFragment;
import com.talroza.wireless.views.PagerSlidingTabStrip1.TitleIconTabProvider;

public class RecordVideoDetailPageAdapter extends FragmentPagerAdapter implements TitleIconTabProvider{
	
	private String[] tabTitles = {"课程详情", "视频列表"};
	private CourseInfo courseInfo;
	
	public RecordVideoDetailPageAdapter(FragmentManager fm,CourseInfo courseInfo) {
		super(fm);
		this.courseInfo=courseInfo;
	}

	@Override
	public int getCount() {
		// Fixed at 2 to match tabTitles, which getPageTitle indexes directly.
		return 2;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (position == 0) {
			fragment = new RecordCourseDetailFragment();
		} else {
			fragment = new RecordVideoListFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", courseInfo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getMsgAcount(int position) {
		return 0;
	}
}
