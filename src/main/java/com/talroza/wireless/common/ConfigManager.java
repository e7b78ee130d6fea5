/*
 * Process-wide configuration holder: a lazily created singleton that keeps the application Context
 * and a string of item ids, next to public static fields for ids, the current exam and image crop
 * settings. The user's nickname and avatar are written to and read from the private shared
 * preferences file "prefs". For that reason init or setContext must supply a Context before any of
 * those methods run. getMetaData reads a manifest meta-data entry through the same Context.
 */
package com.talroza.wireless.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talroza.wireless.utils.TkTextUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ConfigManager {

    public static String sTtid;
    public static String sSecret;
    public static int sCurrentExamId;

	public static int IMAGE_SIZE_W = 400;
	public static int IMAGE_SIZE_H = 400;
	public static int AVATAR_IMAGE_SIZE_LIMIT = 400;
	public static int AVATAR_IMAGE_SIZE_LIMIT_WIDTH = 400;
	public static CropType mImageTypeCrop = CropType.SQUARE;

	/**
	 * 图片裁剪形状: SQUARE is 1:1, RECTANGLE keeps 5:3.
	 */
	public enum CropType {
		SQUARE, RECTANGLE
	}

	private Context context;
	private String itemIds;
	
	private static ConfigManager instance;

	/**
	 * Created on the first call and returned on every later call. destroy only drops the Context,
	 * not the instance.
	 */
	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public String getmItemIds() {
		return itemIds;
	}

	public void setItemIds(String ids) {
		itemIds = ids;
	}

	public void init(Context appContext) {
		context = appContext;
	}

	public void destroy() {
		context = null;
	}

	public void setUserInfo(String name, String avatar) {
		// The name arrives URL-encoded, so "a%20b" is stored as "a b". A malformed escape such as
		// a trailing '%' throws IllegalArgumentException, and in that case the raw name is stored
		// unchanged.
		try {
			name = URLDecoder.decode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		SharedPreferences prefs = context
				.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("nick", name);
		editor.putString("avatar", avatar);
		editor.commit();
	}

	public void clearUserInfo() {
		SharedPreferences prefs = context
				.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// clear is applied before the puts in the same commit, so the file ends up holding only an
		// empty nick.
		editor.clear();
		editor.putString("nick", "");
		editor.commit();
	}

	public String getUserName() {
		SharedPreferences prefs = context
				.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		String nick = prefs.getString("nick", null);
		nick = TkTextUtil.getNoneNullString(nick);
		return nick;
	}

	public String getUserAvatar() {
		SharedPreferences prefs = context
				.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		String avatar = prefs.getString("avatar", null);
		avatar = TkTextUtil.getNoneNullString(avatar);
		return avatar;
	}

	private ConfigManager() {
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getMetaData(String key) {
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Any value type is turned into text through toString. An absent key or an unknown
			// package name yields "".
			Object value = ai.metaData.get(key);
			if (value != null) {
				return value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

}
