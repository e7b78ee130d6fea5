package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 取消退出：the dialog closes and the exam goes on.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
	final RealExamContainerActivity activity;

	ExitCancelListener(RealExamContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
