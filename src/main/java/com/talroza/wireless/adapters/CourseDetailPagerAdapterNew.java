/*
 * Holds its pages in a list that starts empty and is filled with addFragment, and titles each page
 * by its position.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailPagerAdapterNew extends FragmentPagerAdapter {
	
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	public CourseDetailPagerAdapterNew(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	public List<Fragment> getFragments() {
		// Returns the adapter's own list, so changes made through it alter the pages.
		return fragments;
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}
	
	public void addFragment(Fragment fragment) {
		// Appends without calling notifyDataSetChanged, so a fragment added after the pager reads
		// the count only appears once the caller refreshes the adapter.
		this.fragments.add(fragment);                                 
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is "详情", position 1 is "目录", and any later position is "评论".
        return position==0?"详情":position==1?"目录":"评论";
    }
}
