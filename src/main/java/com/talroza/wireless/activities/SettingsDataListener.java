/*
 * Passes a successful real-exam list reply to settings.parseRealExamList; a failed request does
 * nothing.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 实体题数据请求的响应回调
 */
class SettingsDataListener extends OnHttpLoadListener {
    /** 设置项 */
    final Settings settings;

    SettingsDataListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onSuccess(String content) {
        settings.parseRealExamList(content);
    }

    @Override
    public void onFailure(String result) { }
}
