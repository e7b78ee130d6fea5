/*
 * Pages between two favorite lists: knowledge points at index 0 and posts at index 1.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.FavoriteKnowledgePointFragment;
import com.talroza.wireless.fragments.FavoritePostFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	public MyFavoritesPagerAdapter(FragmentManager fm) {
		// Both fragments are created once in the constructor, and getItem hands back those same
		// instances.
		super(fm);
		
		fragments.add(new FavoriteKnowledgePointFragment());
		fragments.add(new FavoritePostFragment());
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
