package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

/**
 * 离线音频包下载进度: each DOWNLOADING message means one more file is on disk. The bar and the
 * "done/total" text move on and the next file is asked for, until all are there.
 */
class DownloadHandler extends Handler {
	final CheckPointActivity activity;

	DownloadHandler(CheckPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != CheckPointActivity.DOWNLOADING) {
			return;
		}
		int total = activity.audioList.size();
		activity.downloadProgress.setProgress(activity.downloadedCount);
		if (activity.downloadedCount >= total) {
			CheckPointActivity.downloadState = CheckPointActivity.DOWNLOADCOMPLETE;
			activity.downloadStatus.setText("下载完成");
		} else if (CheckPointActivity.downloadState == CheckPointActivity.DOWNLOADING) {
			activity.downloadStatus.setText(activity.downloadedCount + "/" + total);
			activity.downloadAudio(activity.downloadedCount);
		}
	}
}
