/*
 * Resets the app's stored settings on a background thread. It first reads the values to keep, then
 * wipes PersistentUtil's global store and the preferences cleared by PreferenceUtils. Finally it
 * writes the kept values back and records the guide as shown together with the current version
 * code. The order matters: values must be read before CleanAllGlobalValue runs and written back
 * after it.
 */
package com.talroza.wireless.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lidroid.xutils.util.LogUtils;

class PreferenceResetThread extends Thread {
	final AppInitHelper initHelper;
	PreferenceResetThread(AppInitHelper initHelper){
		this.initHelper = initHelper;
	}
	
	@Override
	public void run() {
		// These reads must come before the wipe, because afterwards the values are gone.
		String urlInviteShare = PersistentUtil.getGlobalValue("urlInviteShare",null);
		boolean isUpdateWordDb = PersistentUtil.getGlobalValue("isUpdateWordDb", false);
		LogUtils.w(urlInviteShare + "-------------");
		PersistentUtil.setGlobalValue("NONEWS", true);
		String daylyWords = PersistentUtil.getGlobalValue("daylyWords");
		PersistentUtil.CleanAllGlobalValue();
		PreferenceUtils.clearPreference(initHelper.app.context);
		PersistentUtil.setGlobalValue("daylyWords", daylyWords);
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(initHelper.context);
		// Each write uses its own editor and commit, so the two values are saved one after the
		// other on this thread.
		mSharedPreferences.edit().putBoolean("guideShowed", true).commit();
		mSharedPreferences.edit().putInt("LastLoadVersion", PhoneInfo.getAppInfo().versionCode).commit();
		// The invite link is restored only if one existed, while isUpdateWordDb is always restored
		// and defaults to false.
		if(urlInviteShare != null) {
			PersistentUtil.setGlobalValue("urlInviteShare", urlInviteShare);
		}
		PersistentUtil.setGlobalValue("isUpdateWordDb", isUpdateWordDb);
	}
}
