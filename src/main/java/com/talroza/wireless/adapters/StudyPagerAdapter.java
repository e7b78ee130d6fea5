/*
 * Supplies the two tabs of the study screen, self practice and study report. Both fragments are
 * built once in the constructor and returned by position afterwards, so getItem never creates a
 * fragment.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.SelfPracticeFragment;
import com.talroza.wireless.fragments.StudyReportFragment;
import com.talroza.wireless.views.PagerSlidingTabStrip1.TitleIconTabProvider;

import java.util.ArrayList;
import java.util.List;

public class StudyPagerAdapter extends FragmentPagerAdapter implements TitleIconTabProvider{
	
	private String[] tabTitles = {"自己练", "学习报告"};
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	public StudyPagerAdapter(FragmentManager fm) {
		super(fm);
		SelfPracticeFragment selfPracticeFragment = new SelfPracticeFragment();
		fragments.add(selfPracticeFragment);
		StudyReportFragment studyReportFragment = new StudyReportFragment();
		fragments.add(studyReportFragment);
	}

	@Override
	public int getCount() {
		// This must equal the sizes of both tabTitles and fragments, since getPageTitle and
		// getItem index them directly.
		return 2;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getMsgAcount(int position) {
		return 0;
	}
}
