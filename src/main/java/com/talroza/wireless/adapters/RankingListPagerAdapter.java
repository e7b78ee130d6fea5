/*
 * Supplies a ranking pager with two fixed pages, AllRankedFragment at index 0 and
 * AlumniRankingFragment at index 1, built once in the constructor; getItem returns those same
 * instances and getCount is always 2.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.AllRankedFragment;
import com.talroza.wireless.fragments.AlumniRankingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜pager adapter
 */
public class RankingListPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();
	public RankingListPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments.add(new AllRankedFragment());
		fragments.add(new AlumniRankingFragment());
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
