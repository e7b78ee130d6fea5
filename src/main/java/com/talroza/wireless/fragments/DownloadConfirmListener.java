/*
 * Handles the confirm button of the audio prompt: it closes the dialog, then starts the download
 * on whichever of the two pages built the listener.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

/**
 * 非wifi环境下确认下载题目音频
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final TodoTitleFragment todoTitle;
	final RealExamFragmentNew realExam;

	DownloadConfirmListener(TodoTitleFragment fragment) {
		this.todoTitle = fragment;
		this.realExam = null;
	}

	DownloadConfirmListener(RealExamFragmentNew fragment) {
		this.todoTitle = null;
		this.realExam = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (todoTitle != null) {
			todoTitle.downloadAudio();
		} else {
			realExam.downloadAudio();
		}
	}
}
