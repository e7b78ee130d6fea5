/*
 * Builds the month tabs for ClassScheduleFragment's navigator from its scheduleInfos list, with
 * one tab per entry titled by that entry's month and a filled wrap indicator underneath. Each tab
 * gets a MonthTabClickListener bound to its position, which moves the fragment's pager to the same
 * index. Tab order must therefore match the pager's page order.
 */
package com.talroza.wireless.fragments;

import android.content.Context;
import android.graphics.Color;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

class ClassScheduleNavAdapter extends CommonNavigatorAdapter {
	final ClassScheduleFragment fragment;
	
	ClassScheduleNavAdapter(ClassScheduleFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero tabs rather than failing.
		return fragment.scheduleInfos == null ? 0 : fragment.scheduleInfos.size();
	}
	
	@Override
	public IPagerTitleView getTitleView(Context context, final int position) {
		SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
		// Spaces pad the title on both sides, so month 3 gives "  3月  ".
		simplePagerTitleView.setText("  " + fragment.scheduleInfos.get(position).getMonth() + "月  ");
		simplePagerTitleView.setNormalColor(Color.parseColor("#787878"));
		simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
		simplePagerTitleView.setOnClickListener(new MonthTabClickListener(this, position));
		return simplePagerTitleView;
	}
	
	@Override
	public IPagerIndicator getIndicator(Context context) {
		WrapPagerIndicator indicator = new WrapPagerIndicator(context);
		indicator.setFillColor(Color.parseColor("#ff5a60"));
		return indicator;
	}
}
