/*
 * Shows the app package download in a notification for Settings. Each progress callback writes the
 * percentage into the notification's RemoteViews and reposts the notification. Success marks it
 * complete, updates apkDownloading and apkDownloaded, installs the file and cancels the
 * notification. Failure leaves an auto-cancelling error notification.
 */
package com.talroza.wireless.activities;

import android.app.Notification;

import com.talroza.wireless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * app下载进度的通知视图的响应回调
 */
class SettingsNotificationDownloadCallback extends RequestCallBack<File> {
    /** 设置项 */
    final Settings settings;

    SettingsNotificationDownloadCallback(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onStart() { }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Example: 512 of 2048 bytes gives (512*100)/2048 = 25, drawn as 25 of 100 on the bar and
        // shown as "25%".
        settings.notificationView.setProgressBar(
                R.id.notification_progress, 100,
                (int) ((current * 100) / total), false);

        settings.notificationView.setTextViewText(R.id.notification_text,
                (int) ((current * 100) / total) + "%");
        // The view is reassigned and notify is called again on every callback, because RemoteViews
        // changes only appear when the notification is reposted.
        settings.notification.contentView = settings.notificationView;
        // The layout id doubles as the notification id, so every notify replaces the same entry,
        // and cancel below removes it.
        settings.notificationManager.notify(R.layout.notification_item,
                settings.notification);
    }

    @Override
    public void onSuccess(ResponseInfo<File> fileInfo) {
        settings.apkDownloading = false;
        settings.apkDownloaded = true;

        // 设置下载状态
        settings.notification.flags = Notification.FLAG_AUTO_CANCEL;
        settings.notificationView.setTextViewText(R.id.notification_state, "下载完成");
        settings.notification.contentView = settings.notificationView;
        settings.notificationManager.notify(R.layout.notification_item, settings.notification);

        settings.installApk(new File(fileInfo.result.getPath()));
        // The notification is cancelled straight after installApk is called, so the completed
        // state shows only briefly.
        settings.notificationManager.cancel(R.layout.notification_item);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        settings.apkDownloading = false;
        // 设置下载状态
        settings.notification.flags = Notification.FLAG_AUTO_CANCEL;
        settings.notificationView.setTextViewText(R.id.notification_state, "下载出错");
        settings.notification.contentView = settings.notificationView;
        settings.notificationManager.notify(R.layout.notification_item, settings.notification);
    }
}
