/*
 * Closes whichever dialog it is attached to, for any button index i, without touching any Settings
 * state.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

/**
 * 关闭对话框的点击监听器
 */
class SettingsDialogCloseListener implements
        android.content.DialogInterface.OnClickListener {
    /** 设置项 */
    final Settings settings;

    SettingsDialogCloseListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 关闭对话框
        dialogInterface.dismiss();
    }
}
