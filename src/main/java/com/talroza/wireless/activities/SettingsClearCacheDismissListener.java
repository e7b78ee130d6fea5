/*
 * Sets Settings.cleanAborted to true on every dismissal of the clearing progress dialog, including
 * the normal one after clearing ends. Settings is reached through the click listener that created
 * this listener.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * “减压中...”对话框的关闭监听器
 */
class SettingsClearCacheDismissListener implements
        android.content.DialogInterface.OnDismissListener {
    /** 所属父监听器 */
    final SettingsClearCacheClickListener _this;

    SettingsClearCacheDismissListener(SettingsClearCacheClickListener _this) {
        this._this = _this;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        _this.settings.cleanAborted = true;
    }
}
