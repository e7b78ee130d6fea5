/*
 * Steps through Settings.examList with one exam-detail request per message, advancing currentIndex
 * each time. When needAudioDownload is false it also shows the percentage. Once the last exam is
 * done it marks completion the same way the audio handler does. When needAudioDownload is true it
 * only issues the remaining requests and shows no progress or completion here.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;

class DownloadProgressHandler extends Handler {
    DownloadProgressHandler(Settings settings) {
        this.settings = settings;
    }

    final Settings settings;

    @Override
    public void handleMessage(Message message) {
        settings.currentIndex++;
        int progress;
        if (!settings.needAudioDownload) {
            // For example, 5 of 20 exams done gives 25.
            progress = (int) ((double) settings.currentIndex / (double) settings.totalCount * 100.0D);
            TextView statusText = settings.downloadStatusText;
            StringBuilder builder = new StringBuilder();
            builder.append("正在下载 ");
            builder.append(progress);
            builder.append("%");
            statusText.setText(builder.toString());
            settings.audioProgressBar.setProgress(progress);
            // Once currentIndex reaches totalCount there is no next exam to load. Otherwise
            // currentIndex already points at the next exam.
            if (settings.currentIndex >= settings.totalCount) {
                settings.downloadStatusText.setText("下载完成 ");
                settings.audioProgressBar.setProgress(0);
                settings.downloadState = 2;
                PersistentUtil.setGlobalValue(
                        "zhenti_" + UserAccount.getInstance().getUser().getCurrentCategoryId(),
                        true);
            } else {
                settings.loadRealExamDetail(
                        "" + settings.examList.get(settings.currentIndex).getId());
            }
        } else if (settings.currentIndex < settings.totalCount) {
            settings.loadRealExamDetail("" + settings.examList.get(settings.currentIndex).getId());
        }
    }
}
