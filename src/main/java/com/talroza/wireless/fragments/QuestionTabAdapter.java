/*
 * Navigator adapter for the question pager. Its count follows the fragment's question page list,
 * with null counted as zero. Each title is a DummyPagerTitleView, and the indicator is a line in a
 * fixed resource color.
 */
package com.talroza.wireless.fragments;

import android.content.Context;

import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

class QuestionTabAdapter extends CommonNavigatorAdapter {

  final QuestionCommonFragment2 fragment; 
  
  QuestionTabAdapter(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public int getCount() {
    // The list is read on every call, so the count reflects whatever questionPages currently
    // holds, including null.
    return fragment.questionPages == null ? 0 : fragment.questionPages.size();
  }

  @Override
  public IPagerTitleView getTitleView(Context context, int index) {
    return new DummyPagerTitleView(context);
  }

  @Override
  public IPagerIndicator getIndicator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    // The 2 dp height is converted to pixels, so the line's thickness scales with screen density.
    indicator.setLineHeight(TDevice.dpToPixel(2f));
    indicator.setColors(context.getResources().getColor(2131296270));
    return indicator;
  }
  
}
