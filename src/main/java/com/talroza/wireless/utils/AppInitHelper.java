package com.talroza.wireless.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talroza.wireless.activities.UnLoginActivity;
import com.talroza.wireless.application.AppManager;

/**
 * 确认退出账号: the account is cleared, the app's settings are put back to their first state
 * (PreferenceResetThread) and all screens give way to the not-logged-in start screen.
 */
class AppInitHelper implements DialogInterface.OnClickListener {

	final UserAccount app;
	final Activity context;

	AppInitHelper(UserAccount app, Activity context) {
		this.app = app;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		app.doLogout();
		new PreferenceResetThread(this).start();
		Intent intent = new Intent(context, UnLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		AppManager.getAppManager().finishAllActivity();
	}
}
