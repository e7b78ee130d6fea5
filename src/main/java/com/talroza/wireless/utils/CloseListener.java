package com.talroza.wireless.utils;

import android.content.DialogInterface;

import com.talroza.wireless.application.AppManager;

/**
 * 强制升级时的"关闭": without the update the app can't go on, so every screen is closed.
 */
class CloseListener implements DialogInterface.OnClickListener {

	final Upgrader upgrader;

	CloseListener(Upgrader upgrader) {
		this.upgrader = upgrader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (upgrader.updateEvent != null) {
			upgrader.updateEvent.cancelUpdate();
		}
		AppManager.getAppManager().finishAllActivity();
	}
}
