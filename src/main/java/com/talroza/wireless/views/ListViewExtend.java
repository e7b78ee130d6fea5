/*
 * A ListView that asks for its full content height, so every row is laid out and the list can sit
 * inside a scrolling parent.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的ListView，用在ScrollView里，不自己滚动
 */
public class ListViewExtend extends ListView {

	public ListViewExtend(Context context) {
		super(context);
	}

	public ListViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shifting Integer.MAX_VALUE right by two keeps the size within the bits a MeasureSpec can
	 * hold, because its top two bits carry the mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST height makes the list measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
