/*
 * Holds the screen size in pixels, measured once from the default display of the first activity
 * passed to getInstance. That one instance then serves every later caller.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕参数, read once from the first activity that asks.
 */
public class SystemParams {

	private static SystemParams instance;

	/** 屏幕宽高(像素) */
	public int screenWidth;
	public int screenHeight;

	private SystemParams(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * The method is synchronized so that two first calls at the same time create only one
	 * instance. Later calls ignore their activity, so the stored size does not follow a later
	 * rotation or display change.
	 */
	public static synchronized SystemParams getInstance(Activity activity) {
		if (instance == null) {
			instance = new SystemParams(activity);
		}
		return instance;
	}
}
