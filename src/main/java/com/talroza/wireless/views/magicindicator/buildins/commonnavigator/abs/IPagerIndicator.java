/*
 * Receives the navigator's live title list on every rebuild, and scroll progress on each page
 * move; a selection arrives as a scroll with offset 0.
 */
package com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * 标签下的指示器（一个View），随翻页在标签间移动
 */
public interface IPagerIndicator {

	/**
	 * 各标签的view，指示器按它们的位置画
	 */
	void onPositionDataProvide(List<View> titleViews);

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
