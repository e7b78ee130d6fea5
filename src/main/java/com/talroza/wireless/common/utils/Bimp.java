package com.talroza.wireless.common.utils;

/**
 * 相册选图的全局状态
 */
public class Bimp {
	/**
	 * True while an album pick is open; the grid's done button clears it.
	 */
	public static boolean act_bool = true;
}
