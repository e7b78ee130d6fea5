// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.util;

import android.util.Log;

/** Writes to android.util.Log, tagged with the simple name of the calling class. */
public class LogUtils {

	private LogUtils() {
	}

	public static void d(String msg) {
		Log.d(tag(), msg);
	}

	public static void e(String msg) {
		Log.e(tag(), msg);
	}

	public static void w(String msg) {
		Log.w(tag(), msg);
	}

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
