/*
 * Reads app and screen facts through the application context from TKOnlineApplication, so it works
 * without an activity. Package info comes from the package manager. Screen size and dp conversion
 * share one DisplayMetrics lookup, which is read fresh on each call.
 */
package com.talroza.wireless.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.talroza.wireless.application.TKOnlineApplication;

/**
 * 手机信息: the app's package info and the screen size, from the application context.
 */
public class PhoneInfo {

	/**
	 * 应用包信息 (versionName, versionCode)
	 */
	public static PackageInfo getAppInfo() {
		// The app asks for its own package, so a NameNotFoundException is not expected; if one
		// happens, it becomes an unchecked IllegalStateException rather than a null result.
		try {
			TKOnlineApplication app = TKOnlineApplication.context();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static DisplayMetrics getDisplayMetrics() {
		return TKOnlineApplication.context().getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * dp转为像素
	 */
	public static int dip2px(float dpValue) {
		// Adding 0.5 and then truncating rounds to the nearest pixel for positive values. For
		// example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
		return (int) (dpValue * getDisplayMetrics().density + 0.5f);
	}
}
