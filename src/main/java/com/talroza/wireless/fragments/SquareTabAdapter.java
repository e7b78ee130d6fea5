/*
 * Navigator adapter for the square page tabs, with one tab per entry in the fragment's tabTitles
 * array. Each tab is a size-18 text title that switches between a normal and a selected resource
 * color, with a line indicator beneath. Clicking a tab moves the fragment's view pager to that
 * tab's index through a TabClickListener.
 */
package com.talroza.wireless.fragments;

import android.content.Context;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

class SquareTabAdapter extends CommonNavigatorAdapter {

  final SquareFragmentNew fragment;

  SquareTabAdapter(final SquareFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public int getCount() {
    // tabTitles must be non-null, and its length fixes the number of tabs.
    return fragment.tabTitles.length;
  }

  @Override
  public IPagerTitleView getTitleView(Context context, final int index) {
    SimplePagerTitleView titleView = new SimplePagerTitleView(context);
    titleView.setText(fragment.tabTitles[index]);
    titleView.setTextSize(18);
    titleView.setNormalColor(fragment.getResources().getColor(2131296261));
    titleView.setSelectedColor(fragment.getResources().getColor(2131296270));
    // Each title view captures its own index, so clicking it selects the pager page at that same
    // position.
    titleView.setOnClickListener(new TabClickListener(this, index));
    return titleView;
  }

  @Override
  public IPagerIndicator getIndicator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    indicator.setMode(0);
    indicator.setColors(fragment.getResources().getColor(2131296270));
    return indicator;
  }

}
