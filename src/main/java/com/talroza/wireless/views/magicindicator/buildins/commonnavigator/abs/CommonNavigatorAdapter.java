/*
 * Supplies what CommonNavigator.build needs: the count, one title per index (which must also be a
 * View, because the navigator casts it) and an indicator, which may be null.
 */
package com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * CommonNavigator 的标签：个数、每个标签的view、指示器
 */
public abstract class CommonNavigatorAdapter {

	public abstract int getCount();

	public abstract IPagerTitleView getTitleView(Context context, int index);

	public abstract IPagerIndicator getIndicator(Context context);
}
