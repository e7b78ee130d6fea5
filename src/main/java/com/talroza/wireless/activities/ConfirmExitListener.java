package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 确认退出闯关: the score counters, which outlive the screen, are reset before it closes.
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {
	final CheckPointDetailActivity activity;

	ConfirmExitListener(CheckPointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CheckPointDetailActivity.count = 0;
		CheckPointDetailActivity.TOTAL_SOCER = 0;
		CheckPointDetailActivity.total_score = 0;
		activity.finish();
	}
}
