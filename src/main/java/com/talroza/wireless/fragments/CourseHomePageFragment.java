/*
 * Hosts the course home screen, a ViewPager filled by CourseHomePageAdapter with a tab indicator
 * above it. initView finds both views and sets the pager adapter. It then calls initIndicator,
 * which builds a CommonNavigator and binds the indicator to the pager. Tab taps and pager swipes
 * then follow each other.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseHomePageAdapter;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.magicindicator.MagicIndicator;
import com.talroza.wireless.views.magicindicator.ViewPagerHelper;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.CommonNavigator;

public class CourseHomePageFragment extends BaseFragment {
	
	/**
	 * Package-visible, like viewPager, so CourseHomeTabAdapter, which receives this fragment, can
	 * reach them.
	 */
	String[] tabTitles = {"课程", "我的课程", "课表", "作业"};
	
	private MagicIndicator tabIndicator;
	
	ViewPager viewPager;


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_homepage, null);
		ThemeManager.getInstance().addSkinViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		viewPager = (ViewPager) getViewById(R.id.course_view_pager);
		// A limit of 4 keeps up to four pages on each side of the current one alive, so switching
		// tabs does not rebuild those pages.
		viewPager.setOffscreenPageLimit(4);
		tabIndicator = (MagicIndicator) getViewById(R.id.course_tab_indicator);
		CourseHomePageAdapter pageAdapter = new CourseHomePageAdapter(getFragmentManager());
		viewPager.setAdapter(pageAdapter);
		initIndicator();
	}

	private void initIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		// The tab adapter gets the fragment itself rather than a copy of the titles.
		CourseHomeTabAdapter tabAdapter = new CourseHomeTabAdapter(this);
		commonNavigator.setAdapter(tabAdapter);
		tabIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(tabIndicator, viewPager);
	}

	
}
