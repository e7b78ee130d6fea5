/*
 * Serves a fixed list of circle page fragments to a ViewPager, returning the given instances by
 * index and saving no page state.
 */
package com.talroza.wireless.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 同学圈ViewPager所需适配器
 *
 */
public class SquarePagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;

	/**
	 * 构造方法
	 * @param fm adapter所需管理
	 * @param list Fragment数据源
	 */
	public SquarePagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		fragments = list;
	}

	// 获取当前位置的Fragment
	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	// 获取Fragment总个数
	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
	
	@Override
	public Parcelable saveState() {
		// Returning null means no fragment saved states are bundled, so after the host saves its
		// state, pages are not restored from saved state.
		return null;
	}
}
