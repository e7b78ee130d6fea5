/*
 * Reads the server reply that lists audio URLs into Settings.pendingNames, resets pendingCount and
 * completedCount, and starts the first download; AudioDownloadHandler then works through the rest.
 * A reply with success false, or a null or empty list, starts nothing.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONObject;

/**
 * 真题音频URL加载监听器
 */
class AudioUrlsLoadListener extends OnHttpLoadListener {
    final Settings settings;

    AudioUrlsLoadListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("success")) {
                settings.pendingNames = JSON.parseArray(json.getString("audioUrls"), String.class);
                // pendingCount is only set from a non-empty list, so once the loop starts the
                // handler's percentage always divides by at least 1.
                if (settings.pendingNames != null && settings.pendingNames.size() > 0) {
                    settings.pendingCount = settings.pendingNames.size();
                    settings.completedCount = 0;
                    settings.downloadAudio(settings.pendingNames.get(0));
                }
            }

        } catch (Exception e) {
            // Parse errors are printed and reported the same way as a failed request.
            e.printStackTrace();
            onFailure(response);
        }
    }

    @Override
    public void onFailure(String response) {
        settings.showToast(2131427701);
        settings.downloadStatusText.setText("获取数据失败 ");
    }
}
