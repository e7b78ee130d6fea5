/*
 * Handles the confirm button of the upgrade prompt. It closes the dialog, downloads the package
 * named after Upgrader.latestVersion through ApkDownloader, and only after onFinished asks
 * Upgrader to install it.
 */
package com.talroza.wireless.utils;

import android.content.DialogInterface;

import com.talroza.wireless.application.AppConfig;

/**
 * 升级提示"现在更新": the new package is downloaded (into AppConfig.DIR, see DownloadThread)
 * and its installer opened.
 */
class UpdateNowListener implements DialogInterface.OnClickListener {

	final Upgrader upgrader;

	UpdateNowListener(Upgrader upgrader) {
		this.upgrader = upgrader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The same apkName is used for both the download and the install path, so the two stay in
		// step. For example, latestVersion "2.1" gives examprep_2.1.apk.
		final String apkName = "examprep_" + upgrader.latestVersion + ".apk";
		new ApkDownloader(upgrader.context, new ApkDownloader.ApkDownloaderListener() {
			@Override
			public void onFinished() {
				upgrader.install(AppConfig.DIR + "/" + apkName);
			}
		}).startDownload(upgrader.upgradeUrl, apkName);
	}
}
