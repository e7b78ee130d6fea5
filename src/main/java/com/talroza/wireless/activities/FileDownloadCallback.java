/*
 * Tracks one file download for Settings. AppConfig.SETTING_DOWNLOAD_COUNT goes up when the
 * download starts and down when it succeeds or fails, so it counts the downloads in flight. Both
 * outcomes send what 1 to audioMessageHandler, so a failed file still advances that handler's loop
 * instead of stalling it.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.application.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 文件下载回调
 */
class FileDownloadCallback extends RequestCallBack<File> {
    final Settings settings;

    FileDownloadCallback(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppConfig.SETTING_DOWNLOAD_COUNT++;
    }

    @Override
    public void onSuccess(ResponseInfo<File> info) {
        AppConfig.SETTING_DOWNLOAD_COUNT--;
        // On success the saved path is only logged.
        LogUtils.d("" + info.result.getPath());
        settings.audioMessageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(HttpException error, String message) {
        AppConfig.SETTING_DOWNLOAD_COUNT--;
        LogUtils.d(message);
        settings.audioMessageHandler.sendEmptyMessage(1);
    }
}
