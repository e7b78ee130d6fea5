/*
 * Named property animations; each gives an animator that runs one view property through a fixed
 * series of values.
 */
package com.talroza.wireless.views;

/**
 * YoYo 的动画效果
 */
public enum Techniques {
	// 左右抖动，提示输入有误
	Shake("translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);

	private final String property;
	private final float[] values;

	Techniques(String property, float... values) {
		this.property = property;
		this.values = values;
	}

	public BaseViewAnimator getAnimator() {
		return new BaseViewAnimator(property, values);
	}
}
