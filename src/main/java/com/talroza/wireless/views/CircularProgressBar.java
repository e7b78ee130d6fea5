package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 学习计划中的圆环进度（百分比），设置后立即重绘
 */
public class CircularProgressBar extends CircleProgressBar {

	public CircularProgressBar(Context context) {
		super(context);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setProgress(int progress) {
		super.setProgress(progress);
		invalidate();
	}
}
