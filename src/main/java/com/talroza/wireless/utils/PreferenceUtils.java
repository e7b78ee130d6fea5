/*
 * Gets and sets single typed values in the same private, multi-process preferences file that
 * PersistentUtil uses. Each call goes through getPrefs, which uses ConfigManager's Context when
 * the caller passes null. Every setter commits synchronously. Because the file is shared, a key
 * written here can be read through PersistentUtil and the other way round, as long as the stored
 * type matches the getter.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talroza.wireless.common.ConfigManager;

/**
 * @descrition: 手机缓存工具类
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key,
			final String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, final String key,
			final String value) {
		// commit() blocks until the value is written, so a read that follows sees it at once.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, final String key,
			final boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}

	/**
	 * This tells an absent key apart from one that holds the same value as a getter's default.
	 */
	public static boolean hasKey(Context context, final String key) {
		return getPrefs(context).contains(key);
	}

	public static void setPrefBoolean(Context context, final String key,
			final boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static void setPrefInt(Context context, final String key,
			final int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static int getPrefInt(Context context, final String key,
			final int defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}

	public static void setPrefFloat(Context context, final String key,
			final float value) {
		getPrefs(context).edit().putFloat(key, value).commit();
	}

	public static float getPrefFloat(Context context, final String key,
			final float defaultValue) {
		return getPrefs(context).getFloat(key, defaultValue);
	}

	/**
	 * Despite its name, this writes to the same file as the other setters and pairs with
	 * getPrefLong.
	 */
	public static void setSettingLong(Context context, final String key,
			final long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}

	public static long getPrefLong(Context context, final String key,
			final long defaultValue) {
		return getPrefs(context).getLong(key, defaultValue);
	}

	/**
	 * Clears the whole shared "talroza" file, including every value PersistentUtil stores.
	 */
	public static void clearPreference(Context context) { 
		final SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.clear();
		editor.commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		// A null argument falls back to ConfigManager's Context, so callers without a Context can
		// still read and write.
		if (context == null) {
			context = ConfigManager.getInstance().getContext();
		}
		return context.getSharedPreferences("talroza",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}
}
