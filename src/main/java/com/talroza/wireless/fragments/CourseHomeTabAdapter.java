/*
 * Supplies the title strip for the pager in CourseHomePageFragment: one SimplePagerTitleView per
 * entry of tabTitles, plus a single line indicator. The count comes straight from the array
 * length, so tabTitles must be set before the navigator asks for it. Each title's click moves
 * viewPager to that title's index, which keeps titles and pages in step.
 */
package com.talroza.wireless.fragments;

import android.content.Context;
import android.view.View;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 课程首页的标签：每个标题一页，点击标题切换到该页。
 */
class CourseHomeTabAdapter extends CommonNavigatorAdapter {

	final CourseHomePageFragment fragment;

	CourseHomeTabAdapter(CourseHomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.tabTitles.length;
	}

	@Override
	public IPagerTitleView getTitleView(Context context, final int index) {
		SimplePagerTitleView titleView = new SimplePagerTitleView(context);
		titleView.setText(fragment.tabTitles[index]);
		titleView.setNormalColor(fragment.getResources().getColor(2131296261));
		titleView.setSelectedColor(fragment.getResources().getColor(2131296270));
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is final and captured, so the listener built for title 2 always selects
				// page 2.
				fragment.viewPager.setCurrentItem(index);
			}
		});
		return titleView;
	}

	@Override
	public IPagerIndicator getIndicator(Context context) {
		LinePagerIndicator indicator = new LinePagerIndicator(context);
		indicator.setColors(fragment.getResources().getColor(2131296270));
		return indicator;
	}
}
