/*
 * Starts an APK download on a background DownloadThread when external storage is present, and
 * builds the notification and pending intent that open a downloaded file in the package installer.
 * The constructor captures the context, looks up the NotificationManager and stores the listener.
 * The handler is created at field initialisation and is given this instance, so the thread, the
 * handler and the listener callbacks all share this object's fields.
 */
package com.talroza.wireless.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.talroza.wireless.R;

import java.io.File;

public class ApkDownloader {
	public static final int START_DOWNLOAD = 1;
	public static final int DONE_DOWNLOAD = 2;
	public static final int ERROR_DOWNLOAD = 3;
	public static final int ERROR_SDCARD = 4;
	public static final int ERROR_NETWORK = 5;

	NotificationManager notificationManager;

	/** Download State */
	int downloadState;

	Context context;

	Handler handler = new DownloadHandler(this);

	ApkDownloaderListener listener;

	Toast toast;

	String apkFilePath;

	public ApkDownloader(Context _context, ApkDownloaderListener _listener) {
		this.context = _context;
		this.notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		this.listener = _listener;
	}

	/**
	 * Tapping the notification fires the install intent for filePath, and FLAG_AUTO_CANCEL removes
	 * the notification once it is tapped.
	 */
	final Notification buildNotification(String filePath) {
		Notification n = new Notification(R.drawable.ic_notification_promo,
				context.getString(R.string.app_name_play),
				System.currentTimeMillis());
		final PendingIntent pi = buildInstallIntent(filePath);
		n.contentIntent = pi;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		return n;
	}

	/**
	 * ACTION_VIEW on a file URI with the APK MIME type routes the intent to the package installer.
	 * FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an Activity.
	 */
	final PendingIntent buildInstallIntent(String filePath) {
		final File resultFile = new File(filePath);
		final Intent i = new Intent();

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setDataAndType(Uri.fromFile(resultFile),
				"application/vnd.android.package-archive");

		return PendingIntent.getActivity(context, 0, i, 0);
	}

	public void startDownload(String urlPath, String apkName) {
		// The thread starts only if the external storage root directory exists. Otherwise a short
		// toast asks the user to install an SD card, and no listener callback fires.
		if (android.os.Environment.getExternalStorageDirectory().exists()) {
			new DownloadThread(this, apkName, urlPath).start();
		} else
			Toast.makeText(context, "请先安装SDCard,再下载安装!", Toast.LENGTH_SHORT)
					.show();
	}

	/**
	 * Every callback has an empty default body, so a subclass overrides only the events it cares
	 * about.
	 */
	public static abstract class ApkDownloaderListener {

		/**
		 * Downloading is started.
		 */
		public void onStart() {
		}

		/**
		 * Downloading is finished.
		 */
		public void onFinished() {
		}

		/**
		 * Network is not working.
		 */
		public void onNetwordError() {
		}

		/**
		 * Download file failed!
		 */
		public void onDownloadFailed() {
		}

		/**
		 * Has SDCard?
		 */
		public void onStorageError() {
		}
	}
}
