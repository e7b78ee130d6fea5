package com.talroza.wireless.utils;

import android.content.DialogInterface;

/**
 * 升级提示"以后再说": the update is put off and the caller told so.
 */
class LaterListener implements DialogInterface.OnClickListener {

	final Upgrader upgrader;

	LaterListener(Upgrader upgrader) {
		this.upgrader = upgrader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (upgrader.updateEvent != null) {
			upgrader.updateEvent.cancelUpdate();
		}
	}
}
