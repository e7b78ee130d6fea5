/*
 * Runs a one-file-at-a-time audio download loop whose state lives in Settings. Each message counts
 * one file as done, updates the percentage text and progress bar, and then either starts the next
 * name in pendingNames or finishes. Finishing resets the bar, sets downloadState to 2 and stores a
 * true flag keyed by the user's current category id. AudioUrlsLoadListener starts the loop, and
 * the loop only moves on when a message arrives after each file.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;

class AudioDownloadHandler extends Handler {
    AudioDownloadHandler(Settings settings) {
        this.settings = settings;
    }

    final Settings settings;

    @Override
    public void handleMessage(Message message) {
        settings.completedCount++;
        // The cast truncates the percentage: with 3 of 8 files done, 3/8*100 = 37.5, which shows
        // as 37.
        int progress = (int) ((double) settings.completedCount / (double) settings.pendingCount * 100.0D);
        TextView statusText = settings.downloadStatusText;
        StringBuilder builder = new StringBuilder();
        builder.append("正在下载 ");
        builder.append(progress);
        builder.append("%");
        statusText.setText(builder.toString());
        settings.audioProgressBar.setProgress(progress);
        // completedCount was incremented first, so it now indexes the next unstarted name. For
        // example, the first message raises it to 1 and starts pendingNames.get(1).
        if (settings.completedCount < settings.pendingCount) {
            settings.downloadAudio(settings.pendingNames.get(settings.completedCount));
        } else {
            settings.downloadStatusText.setText("下载完成 ");
            settings.audioProgressBar.setProgress(0);
            settings.downloadState = 2;
            PersistentUtil.setGlobalValue(
                    "zhenti_" + UserAccount.getInstance().getUser().getCurrentCategoryId(),
                    true);
        }
    }
}
