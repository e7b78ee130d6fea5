/*
 * Feeds the tab bar of CourseDetailNew: it counts and labels the tabs from activity.tabTitles,
 * takes the inactive and selected title colours from resources, and draws a line indicator in the
 * main theme colour. Each title gets its own TabClickListener, which holds this adapter and the
 * tab's index.
 */
package com.talroza.wireless.activities;

import android.content.Context;

import com.talroza.wireless.R;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 课程详情的标签栏：one title per tab in tabTitles; a tap moves the pager through TabClickListener.
 */
class CourseTabAdapter extends CommonNavigatorAdapter {
	final CourseDetailNew activity;

	CourseTabAdapter(CourseDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is read from tabTitles each time it is asked for, so the list must already
		// hold every title.
		return activity.tabTitles.size();
	}

	@Override
	public IPagerTitleView getTitleView(Context context, int index) {
		SimplePagerTitleView titleView = new SimplePagerTitleView(context);
		titleView.setText(activity.tabTitles.get(index));
		titleView.setTextSize(16);
		titleView.setNormalColor(activity.getResources().getColor(R.integer.color_text_inactive));
		titleView.setSelectedColor(activity.getResources().getColor(R.integer.color_theme_main));
		// The index is fixed when the view is made; the second title carries 1.
		titleView.setOnClickListener(new TabClickListener(this, index));
		return titleView;
	}

	@Override
	public IPagerIndicator getIndicator(Context context) {
		LinePagerIndicator indicator = new LinePagerIndicator(context);
		indicator.setMode(0);
		indicator.setColors(activity.getResources().getColor(R.integer.color_theme_main));
		return indicator;
	}
}
