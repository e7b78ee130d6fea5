/*
 * Starts the word data download from the word list's dialog by dismissing the dialog and calling
 * downloadAudio.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 确认下载单词数据文件
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final WordListActivity activity;

	DownloadConfirmListener(WordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.downloadAudio();
	}
}
