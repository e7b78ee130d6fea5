package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 取消退出闯关：the dialog closes and the run goes on.
 */
class CancelExitListener implements DialogInterface.OnClickListener {
	final CheckPointDetailActivity activity;

	CancelExitListener(CheckPointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
