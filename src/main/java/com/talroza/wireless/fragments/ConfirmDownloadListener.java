/*
 * Positive button of the non-wifi prompt: it closes the dialog, then has DailyPracticeFragment
 * start its own audio download.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

/**
 * 非wifi环境下确认下载练习题音频
 */
class ConfirmDownloadListener implements DialogInterface.OnClickListener {

	final DailyPracticeFragment fragment;

	ConfirmDownloadListener(DailyPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.downloadAudio();
	}
}
