package com.talroza.wireless.utils;

import android.content.DialogInterface;

/**
 * 升级提示关闭时: logs which version was offered, whatever button closed it.
 */
class DismissListener implements DialogInterface.OnDismissListener {

	final Upgrader upgrader;

	DismissListener(Upgrader upgrader) {
		this.upgrader = upgrader;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		LogUtil.loge("upgrade dialog closed, offered version " + upgrader.latestVersion);
	}
}
