/*
 * Pages one fragment per ad, each built by AdvsFragment.newInstance from the ad at that position.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.beans.Advs;

import java.util.List;

/**
 * 广告页: one AdvsFragment per ad.
 */
public class AdvsAdapter extends FragmentPagerAdapter {

	private final List<Advs> advs;

	public AdvsAdapter(FragmentManager fm, List<Advs> advs) {
		super(fm);
		this.advs = advs;
	}

	@Override
	public Fragment getItem(int position) {
		return AdvsFragment.newInstance(advs.get(position));
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager never asks getItem for a position and the list
		// is never read.
		return advs == null ? 0 : advs.size();
	}
}
