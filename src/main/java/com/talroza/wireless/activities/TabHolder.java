/*
 * Supplies the tab strip for KnowledgePointListActivity: one styled title per entry of the
 * activity's labels list, plus a line indicator under the selected title. A tap on a title gives
 * this adapter and the tapped index to KnowledgePointTabClickListener. The labels list is read on
 * every count and title request, so it must be filled before the navigator asks for them.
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
 * 精选干货的标签栏：每个标签一页，点击标签翻到对应页面
 */
class TabHolder extends CommonNavigatorAdapter {
	/**
	 * The owning screen; its labels and resources are read each time a view is built.
	 */
	final KnowledgePointListActivity activity;

	TabHolder(KnowledgePointListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// labels and the pager's fragments have the same length.
		return activity.labels.size();
	}

	@Override
	public IPagerTitleView getTitleView(Context context, int index) {
		SimplePagerTitleView titleView = new SimplePagerTitleView(context);
		// index runs from 0 to getCount() - 1, so it always falls inside labels.
		titleView.setText(activity.labels.get(index).getValue());
		titleView.setTextSize(16);
		titleView.setNormalColor(activity.getResources().getColor(R.integer.color_text_inactive));
		titleView.setSelectedColor(activity.getResources().getColor(R.integer.color_theme_main));
		// A new listener is built for each title and keeps this adapter and the title's own index.
		titleView.setOnClickListener(new KnowledgePointTabClickListener(this, index));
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
