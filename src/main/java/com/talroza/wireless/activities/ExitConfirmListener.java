package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 确认退出考试：the answers are left unsubmitted and the exam closes.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final RealExamContainerActivity activity;

	ExitConfirmListener(RealExamContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
