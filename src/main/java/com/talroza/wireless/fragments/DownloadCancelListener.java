/*
 * Handles the negative button of the audio download prompt shown by the homework question page or
 * the real exam page, and only closes the dialog.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

/**
 * 不下载题目音频：the dialog closes and the question stays without sound.
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
	final Object fragment;

	DownloadCancelListener(TodoTitleFragment fragment) {
		this.fragment = fragment;
	}

	DownloadCancelListener(RealExamFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
