/*
 * Receives the status codes DownloadThread sends and runs the matching listener callback on this
 * handler's looper. Every code is first stored as the downloader's downloadState.
 */
package com.talroza.wireless.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 安装包下载状态: keeps the state, tells the listener and, once the file is there, posts the
 * notification that opens its installer.
 */
class DownloadHandler extends Handler {

	final ApkDownloader downloader;

	DownloadHandler(ApkDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		// Stored before the switch, so even a code with no case below becomes the current state.
		downloader.downloadState = msg.what;
		// Used without a null check, so the listener must be set before the first message arrives.
		ApkDownloader.ApkDownloaderListener listener = downloader.listener;
		switch (msg.what) {
		case ApkDownloader.START_DOWNLOAD:
			downloader.toast = Toast.makeText(downloader.context, "正在下载新版本...", Toast.LENGTH_SHORT);
			downloader.toast.show();
			listener.onStart();
			break;
		case ApkDownloader.DONE_DOWNLOAD:
			// The notification id is the DONE_DOWNLOAD code itself, so each later finished
			// download replaces the previous notification.
			downloader.notificationManager.notify(ApkDownloader.DONE_DOWNLOAD,
					downloader.buildNotification(downloader.apkFilePath));
			listener.onFinished();
			break;
		case ApkDownloader.ERROR_DOWNLOAD:
			listener.onDownloadFailed();
			break;
		case ApkDownloader.ERROR_SDCARD:
			listener.onStorageError();
			break;
		case ApkDownloader.ERROR_NETWORK:
			listener.onNetwordError();
			break;
		}
	}
}
