/*
 * Runs off the main thread in a fixed order: make the folder, send START, connect, copy the stream
 * into the file, publish the path and send DONE. Every outcome goes through downloader.handler, so
 * the listener never runs on this thread.
 */
package com.talroza.wireless.utils;

import com.talroza.wireless.application.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包到 AppConfig.DIR/apkName, reporting START, DONE or an error to the downloader's
 * handler.
 */
class DownloadThread extends Thread {

	final ApkDownloader downloader;
	final String apkName;
	final String urlPath;

	DownloadThread(ApkDownloader downloader, String apkName, String urlPath) {
		this.downloader = downloader;
		this.apkName = apkName;
		this.urlPath = urlPath;
	}

	@Override
	public void run() {
		File dir = new File(AppConfig.DIR);
		// A folder that is missing and cannot be created ends the run with ERROR_SDCARD before any
		// network use.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			downloader.handler.sendEmptyMessage(ApkDownloader.ERROR_SDCARD);
			return;
		}
		File file = new File(dir, apkName);
		// Sent before connecting, so onStart fires even when the connection then fails.
		downloader.handler.sendEmptyMessage(ApkDownloader.START_DOWNLOAD);
		HttpURLConnection connection;
		InputStream in;
		try {
			connection = (HttpURLConnection) new URL(urlPath).openConnection();
			// A connect timeout after 15 s throws an IOException and ends in ERROR_NETWORK.
			connection.setConnectTimeout(15 * 1000);
			in = connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			downloader.handler.sendEmptyMessage(ApkDownloader.ERROR_NETWORK);
			return;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read returns -1; an existing file of the same name
				// is overwritten from the start.
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				// Closes both streams and the connection whether the copy finished or threw.
				out.close();
				in.close();
				connection.disconnect();
			}
			// Set before DONE is sent, because DownloadHandler reads it to build the notification.
			downloader.apkFilePath = file.getAbsolutePath();
			downloader.handler.sendEmptyMessage(ApkDownloader.DONE_DOWNLOAD);
		} catch (IOException e) {
			e.printStackTrace();
			try {
				in.close();
			} catch (IOException ignored) {
			}
			connection.disconnect();
			// A partly written file is deleted, so no incomplete package is left under the name.
			file.delete();
			downloader.handler.sendEmptyMessage(ApkDownloader.ERROR_DOWNLOAD);
		}
	}
}
