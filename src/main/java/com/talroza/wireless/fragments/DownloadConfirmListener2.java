/*
 * Positive button of the audio download prompt, for AudioPlayFragment or WorkQuestionFragment.
 * There is one constructor for each, and each leaves the other field null.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

/**
 * 确认下载音频：听力页交给下载控件，作业题页自己下载。
 */
class DownloadConfirmListener2 implements DialogInterface.OnClickListener {

	final AudioPlayFragment audioPlay;
	final WorkQuestionFragment workQuestion;

	DownloadConfirmListener2(AudioPlayFragment fragment) {
		this.audioPlay = fragment;
		this.workQuestion = null;
	}

	DownloadConfirmListener2(WorkQuestionFragment fragment) {
		this.audioPlay = null;
		this.workQuestion = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// audioPlay decides the branch, so a listener made for WorkQuestionFragment always takes
		// the else branch.
		if (audioPlay != null) {
			audioPlay.downloadView.startDownload();
		} else {
			workQuestion.downloadAudio();
		}
	}
}
