/*
 * Dialog button listener for DailyPracticeFragment; pressing it only dismisses the dialog and
 * starts no download.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

/**
 * 不下载练习题音频：只关闭对话框。
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {

	final DailyPracticeFragment fragment;

	CancelDownloadListener(DailyPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
