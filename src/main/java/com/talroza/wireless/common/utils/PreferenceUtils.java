/*
 * Static wrappers that read, write and clear typed values in one shared preferences file, fetching
 * the preferences anew through one private helper on every call. Every write uses commit, so it
 * blocks until the value is stored before the caller continues.
 */
package com.talroza.wireless.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	/**
	 * All helpers share the one file "talroza". MODE_MULTI_PROCESS makes each lookup reload it,
	 * so writes made by other processes are seen.
	 */
	private static SharedPreferences getPreferences(Context context){
		return context.getSharedPreferences("talroza", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * Removes every key in the file, not only keys written through this class, so later reads
	 * return their defaults.
	 */
	public static void clearPreference(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Returns defaultValue when the key is missing. A key stored under another type makes
	 * SharedPreferences throw ClassCastException, and this holds for each typed getter here.
	 */
	public static boolean getPrefBoolean(Context context, String key,
			boolean defaultValue) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}

	public static float getPrefFloat(Context context, String key,
			float defaultValue) {
		return getPreferences(context).getFloat(key, defaultValue);
	}

	public static int getPrefInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static long getPrefLong(Context context, String key,
			long defaultValue) {
		return getPreferences(context).getLong(key, defaultValue);
	}

	public static String getPrefString(Context context, String key,
			String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	/**
	 * True whatever type the stored value has, so it does not show which getter will succeed.
	 */
	public static boolean hasKey(Context context, String key) {
		return getPreferences(context).contains(key);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit()
				.putBoolean(key, value).commit();
	}

	public static void setPrefFloat(Context context, String key, float value) {
		getPreferences(context).edit()
				.putFloat(key, value).commit();
	}
	
	public static void setPrefInt(Context context, String key, int value) {
		getPreferences(context).edit()
				.putInt(key, value).commit();
	}
	
	public static void setPrefString(Context context, String key, String value) {
		getPreferences(context).edit()
				.putString(key, value).commit();
	}
	
	
	/**
	 * Counterpart of getPrefLong. Despite its name, it writes into the same file as the other
	 * setters.
	 */
	public static void setSettingLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value)
				.commit();
	}


}
