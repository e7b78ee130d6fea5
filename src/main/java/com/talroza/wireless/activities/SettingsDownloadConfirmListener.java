/*
 * Acts on a confirm-download dialog in Settings. The download flag given at construction chooses
 * between real exams with their audio and the word-audio file.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 确认下载对话框的点击监听器
 */
class SettingsDownloadConfirmListener implements android.content.DialogInterface.OnClickListener {
    /** 设置项 */
    final Settings settings;
    /** 下载类型 */
    final boolean download;

    SettingsDownloadConfirmListener(Settings settings, boolean download) {
        this.settings = settings;
        this.download = download;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (download) { // 下载实体题和音频文件
            settings.downloadStatusText.setText("准备下载 ");

            // When downloadState is 3, message 1 goes to audioMessageHandler instead of starting
            // new requests. Otherwise the exam list is requested, and the exam audio list too when
            // needAudioDownload is set.
            if (settings.downloadState == 3) {
                settings.audioMessageHandler.sendEmptyMessage(1);
            } else {
                // 请求下载实体题
                settings.loadRealExamList();

                if (settings.needAudioDownload) {
                    // 请求下载音频
                    settings.loadZhentiAudioList();
                }
            }
        } else { // 下载单词音频文件
            // The word-audio path leaves downloadStatusText unchanged and defers to
            // toggleWordAudioDownload.
            settings.toggleWordAudioDownload();
        }
    }
}
