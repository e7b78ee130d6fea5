/*
 * Supplies the two fixed pages of a ViewPager, MingshiFragment at index 0 and GaotuFragment at 1,
 * creating both once in the constructor and returning the same instances each time.
 */
package com.talroza.wireless.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.GaotuFragment;
import com.talroza.wireless.fragments.MingshiFragment;

import java.util.ArrayList;
import java.util.List;

public class MingshiGaotiPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public MingshiGaotiPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments.add(new MingshiFragment());
		fragments.add(new GaotuFragment());
	}

	@Override
	public Fragment getItem(int position) {
		// A position other than 0 or 1 throws IndexOutOfBoundsException from the list.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
