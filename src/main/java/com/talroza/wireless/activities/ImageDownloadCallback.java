/*
 * Reports the result of saving an image from ShowBigImageList. On success it shows a toast naming
 * AppConfig.IMAGE_DOWNLOAD_DIR and passes the saved file path to the activity's scanMediaFile. On
 * failure, a message containing "downloaded" is treated as the file already being saved and gets
 * the same toast. Any other failure message is shown as is. Start and loading progress are
 * ignored.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.application.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 图片下载回调类
 */
 class ImageDownloadCallback extends RequestCallBack<File> {
    ImageDownloadCallback(ShowBigImageList activity) {
        this.activity = activity;
    }

    final ShowBigImageList activity;

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<File> info) {
        LogUtils.d("downloaded:" + info.result.getPath());
        ShowBigImageList target = activity;
        StringBuilder builder = new StringBuilder();
        builder.append("图片已保存到");
        builder.append(AppConfig.IMAGE_DOWNLOAD_DIR);
        builder.append("/文件夹");
        target.showToast(builder.toString());
        activity.scanMediaFile(info.result.getPath());
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // The already-saved case shows the toast but does not call scanMediaFile.
        if (message.contains("downloaded")) {
            ShowBigImageList target = activity;
            StringBuilder builder = new StringBuilder();
            builder.append("图片已保存到");
            builder.append(AppConfig.IMAGE_DOWNLOAD_DIR);
            builder.append("/文件夹");
            target.showToast(builder.toString());
        } else {
            activity.showToast(message);
        }

    }
}
