/*
 * Tracks the word-audio file download started from Settings. onStart raises the global
 * AppConfig.SETTING_DOWNLOAD_COUNT, and onLoading shows the percentage and progress bar. Both
 * success and failure lower the count and clear settings.wordAudioDownloading. A completed
 * download stores isWordAudioDbDownload as true through PersistentUtil.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 单词音频文件下载的响应回调
 */
class SettingsDownloadCallback extends RequestCallBack<File> {
    /** 设置项 */
    final Settings settings;

    SettingsDownloadCallback(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppConfig.SETTING_DOWNLOAD_COUNT++;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Multiplying before dividing keeps the percentage a whole number from 0 to 100. Example:
        // 300 of 1200 bytes gives (300*100)/1200 = 25, cast to int only after the division.
        settings.wordAudioStatusText.setText((int) ((current * 100) / total) + "%");
        // The bar uses the raw byte counts, cast to int, as its max and progress.
        settings.wordAudioProgressBar.setMax((int) total);
        settings.wordAudioProgressBar.setProgress((int) current);
    }

    @Override
    public void onSuccess(ResponseInfo<File> path) {
        // Each end path undoes the increment made in onStart, so the counter reflects the
        // downloads still running.
        AppConfig.SETTING_DOWNLOAD_COUNT--;
        settings.wordAudioDownloading = false;
        settings.wordAudioStatusText.setText("下载完成");

        PersistentUtil.setGlobalValue("isWordAudioDbDownload", true);

        // Logs the flag read back after saving it.
        LogUtils.w("^^^^^^^^^^^^^^"
                + PersistentUtil.getGlobalValue("isWordAudioDbDownload",
                false));
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppConfig.SETTING_DOWNLOAD_COUNT--;
        settings.wordAudioDownloading = false;
        // This library message is treated as finished, so isWordAudioDbDownload is set here as in
        // onSuccess.
        if (msg.equals("maybe the file has downloaded completely")) {
            settings.wordAudioStatusText.setText("下载完成");
            PersistentUtil.setGlobalValue("isWordAudioDbDownload", true);
        } else {
            // Any other failure message leaves isWordAudioDbDownload unchanged.
            settings.wordAudioStatusText.setText("下载失败");
        }
    }
}
