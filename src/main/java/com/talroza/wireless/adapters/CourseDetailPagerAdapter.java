/*
 * Serves a list of fragments supplied by the caller as pages; a null list gives zero pages.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CourseDetailPagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> fragments;
	
	
	public CourseDetailPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		if(fragments==null){
			return 0;
		}
		return fragments.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as changed. Calling
		// notifyDataSetChanged after setData therefore rebuilds the pages instead of keeping the
		// old ones.
		return POSITION_NONE;
	}

	public void setData(List<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();

	}
	

}
