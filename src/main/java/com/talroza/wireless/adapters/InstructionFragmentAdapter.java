/*
 * Builds each guide page as a new InstructionFragment whose arguments carry its position under
 * "index", so page 2 gets index 2.
 */
package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.fragments.InstructionFragment;

/**
 * 引导页: four InstructionFragment pages, each told its place under the argument "index" (0 to 3).
 */
public class InstructionFragmentAdapter extends FragmentPagerAdapter {

	private static final int PAGE_COUNT = 4;

	public InstructionFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when its fragment is not yet held by the
		// FragmentManager, so a new fragment per call is expected here.
		InstructionFragment fragment = new InstructionFragment();
		Bundle args = new Bundle();
		args.putInt("index", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
