/*
 * Reports the progress of an update download in a notification owned by HomeActivity and installs
 * the file when it completes. Each callback updates the shared remote views, reattaches them to
 * the notification and reposts it, using the download layout's resource id as the notification id.
 */
package com.talroza.wireless.activities;

import android.app.Notification;

import com.talroza.wireless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载更新新版本
 */
class HomeUpdateDownloadCallback extends RequestCallBack<File>
{
    final HomeActivity activity;
    
    HomeUpdateDownloadCallback(HomeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onStart()
    {
    }
    
    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        // Example: total 2000 and current 500 give 100*500/2000 = 25. The multiplication is done
        // in long before the cast. With an unknown total (0 or less) the bar is indeterminate and
        // the text is empty.
        int percent = total > 0 ? (int) (100 * current / total) : 0;
        activity.notifyRemoteViews.setProgressBar(R.id.updateProgressBar, 100, percent, total <= 0);
        activity.notifyRemoteViews.setTextViewText(R.id.updateProgressBar_tip, total > 0 ? percent + "%" : "");
        activity.notification.contentView = activity.notifyRemoteViews;
        activity.notificationManager.notify(R.layout.download_progressbar, activity.notification);
    }
    
    @Override
    public void onSuccess(ResponseInfo<File> responseInfo)
    {
        // Auto-cancel lets the user dismiss the final notice by tapping it.
        activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
        activity.notifyRemoteViews.setTextViewText(R.id.updateTitle, "下载完成");
        activity.notification.contentView = activity.notifyRemoteViews;
        activity.notificationManager.notify(R.layout.download_progressbar, activity.notification);
        // The order is: post the completed notice, call installApk, then remove the notification
        // with the same id.
        activity.installApk(new File(responseInfo.result.getPath()));
        activity.notificationManager.cancel(R.layout.download_progressbar);
    }
    
    @Override
    public void onFailure(HttpException error, String msg)
    {
        // On error the notification stays posted with an error title, and no install is attempted.
        activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
        activity.notifyRemoteViews.setTextViewText(R.id.updateTitle, "下载出错");
        activity.notification.contentView = activity.notifyRemoteViews;
        activity.notificationManager.notify(R.layout.download_progressbar, activity.notification);
    }
}
