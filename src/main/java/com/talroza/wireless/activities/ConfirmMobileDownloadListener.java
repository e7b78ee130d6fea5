/*
 * Positive button of the no-wifi download prompt: closes the dialog and starts the offline package
 * download.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 非wifi环境下确认下载离线包
 */
class ConfirmMobileDownloadListener implements DialogInterface.OnClickListener {
	final CheckPointActivity activity;

	ConfirmMobileDownloadListener(CheckPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closed before starting, so the dialog does not stay over the download.
		dialog.dismiss();
		activity.startDownload();
	}
}
