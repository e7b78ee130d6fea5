/*
 * Makes a square text cell by passing the width spec as the height spec, so an exact width of 120
 * px also gives a height of 120 px.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 正方形的格子（答题卡题号），高等于宽
 */
public class SquareGridTextView extends TextView {

	public SquareGridTextView(Context context) {
		super(context);
	}

	public SquareGridTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
