/*
 * Negative button of the no-wifi download prompt: the activity is kept, but the only effect is
 * closing the dialog, so no download starts.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 非wifi环境下不下载离线包：the dialog closes and nothing is fetched.
 */
class CancelMobileDownloadListener implements DialogInterface.OnClickListener {
	final CheckPointActivity activity;

	CancelMobileDownloadListener(CheckPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
