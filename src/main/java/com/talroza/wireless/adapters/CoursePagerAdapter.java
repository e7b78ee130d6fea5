/*
 * Supplies the two course pages to a pager with a tab strip. The constructor builds the fragment
 * list in the same order as titles: index 0 is all courses and index 1 is the user's courses.
 * getCount reads titles.length, so the array and the list must stay the same length. The tab badge
 * count is always 0.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.AllCoursesFragmentNew;
import com.talroza.wireless.fragments.MyCoursesFragment;
import com.talroza.wireless.views.PagerSlidingTabStrip1.TitleIconTabProvider;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter implements TitleIconTabProvider{

	private String[] titles = {"所有课程","我的课程"};
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	public CoursePagerAdapter(FragmentManager fm) {
		super(fm);
		fragments.add(new AllCoursesFragmentNew());
		fragments.add(new MyCoursesFragment());
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int index) {
		
		return fragments.get(index);
	}

	@Override
	public int getMsgAcount(int position) {
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
