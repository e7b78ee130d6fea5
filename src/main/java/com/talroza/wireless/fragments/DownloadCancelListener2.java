/*
 * Negative button of the audio download prompt on AudioPlayFragment and WorkQuestionFragment. Both
 * constructors give the same behaviour: the dialog is dismissed.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

/**
 * 不下载音频：只关闭对话框，页面保持无音频。
 */
class DownloadCancelListener2 implements DialogInterface.OnClickListener {

	final BaseFragment fragment;

	DownloadCancelListener2(AudioPlayFragment fragment) {
		this.fragment = fragment;
	}

	DownloadCancelListener2(WorkQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
