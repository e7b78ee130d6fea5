/*
 * Forwards the end of a Settings request to detailMessageHandler as what 10. It does the same on
 * success and on failure, so the activity goes on without reading the response.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 设置页加载监听器
 */
class SettingsLoadListener extends OnHttpLoadListener {
    final Settings settings;

    SettingsLoadListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onSuccess(String response) {
        this.settings.detailMessageHandler.sendEmptyMessage(10);
    }

    @Override
    public void onFailure(String response) {
        this.settings.detailMessageHandler.sendEmptyMessage(10);
    }
}
