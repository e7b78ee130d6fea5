/*
 * Builds the three search-result pages for one keyword — teachers, organizations and courses —
 * once, in the constructor, and serves them by position.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.CourseListFragment;
import com.talroza.wireless.fragments.OrganizationListFragment;
import com.talroza.wireless.fragments.TeacherListFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * 检索页面ViewPager页面适配器
 * 
 */
public class CheckResultPagerAdapter extends FragmentPagerAdapter{

	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	public CheckResultPagerAdapter(FragmentManager fm,String keyword) {
		super(fm);

		// The order added here fixes the page positions: 0 teachers, 1 organizations, 2 courses.
		fragments.add(new TeacherListFragment().newInstance(keyword));
		fragments.add(new OrganizationListFragment().newInstance(keyword));
		fragments.add(new CourseListFragment().newInstance(keyword));
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The list is created with the field, so here it always holds the three pages.
		return fragments == null ? 0 : fragments.size();
	}
	
}
