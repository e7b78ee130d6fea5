package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 不下载单词数据文件：without it there are no words to list, so the screen closes.
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
	final WordListActivity activity;

	DownloadCancelListener(WordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
