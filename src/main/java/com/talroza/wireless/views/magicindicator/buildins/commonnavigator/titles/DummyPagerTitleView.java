package com.talroza.wireless.views.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 空白标签：只占一个位置，页面由指示器标出。Left to itself it is 48dp wide.
 */
public class DummyPagerTitleView extends View implements IPagerTitleView {

	public DummyPagerTitleView(Context context) {
		super(context);
		setMinimumWidth((int) (48 * context.getResources().getDisplayMetrics().density));
	}

	/**
	 * Nothing in it shows the selection.
	 */
	@Override
	public void onSelected(int index, int totalCount) {
	}

	@Override
	public void onDeselected(int index, int totalCount) {
	}
}
