/*
 * Starts cache clearing when the dialog's button is clicked. It broadcasts the clearcache action,
 * resets the flags held on Settings, shows a progress dialog and starts CacheClearThread. The
 * flags and the dialog live on the Settings activity, so this dialog's dismiss listener and
 * SettingsCompressHandler read and write the same state.
 */
package com.talroza.wireless.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 清除缓存的点击监听器
 */
class SettingsClearCacheClickListener implements
        android.content.DialogInterface.OnClickListener {
    /** 设置项 */
    final Settings settings;

    SettingsClearCacheClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 发送清除缓存的广播
        Intent intent = new Intent();
        intent.setAction("com.talroza.wireless.clearcache");
        settings.sendBroadcast(intent);

        // Both flags are reset before the thread starts, so an earlier aborted run does not carry
        // over.
        settings.cleanAborted = false;
        settings.cacheCleanable = true;

        // 开启进度对话框
        settings.apkLoadingDialog = new ProgressDialog(settings);
        settings.apkLoadingDialog.setTitle("清除缓存");
        settings.apkLoadingDialog.setMessage("减压中...");

        Thread thread = new CacheClearThread(settings);

        // The dismiss listener is attached before show(). Any dismissal, including the handler's
        // own dismiss at the end, therefore sets cleanAborted.
        settings.apkLoadingDialog.setOnDismissListener(new SettingsClearCacheDismissListener(this));
        settings.apkLoadingDialog.show();
        // The thread starts only after the dialog is showing.
        thread.start();
    }
}
