package com.talroza.wireless.utils;

import android.content.Context;

/**
 * 尺寸转换工具
 */
public class DimenUtils {

	/**
	 * dp转为像素, rounded to the nearest pixel
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
