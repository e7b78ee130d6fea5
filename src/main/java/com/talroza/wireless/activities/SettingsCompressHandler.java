/*
 * Finishes cache clearing on the handler's thread when message 1 arrives. It dismisses the
 * progress dialog and toasts "减压完成" or "减压中断" depending on settings.cacheCleanable. Other messages
 * are ignored.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 减压中...线程的句柄
 */
class SettingsCompressHandler extends Handler {
    /** 设置项 */
    final Settings settings;

    SettingsCompressHandler(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 减压结束
                // While Settings is finishing, the dialog is left alone, but the toast is still
                // shown.
                if (!settings.isFinishing()) {
                    settings.apkLoadingDialog.dismiss();
                }
                if (settings.cacheCleanable) {
                    Toast.makeText(settings, "减压完成", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(settings, "减压中断", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
