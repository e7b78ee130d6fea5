/*
 * Helpers that read the given context's display metrics: screen width in pixels, and conversion
 * from dp to pixels.
 */
package com.talroza.wireless.common.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class SystemUtils {

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp转为像素, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 gives
		// 16.5 + 0.5, which becomes 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
