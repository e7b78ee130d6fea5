/*
 * On click, it starts saving kefuQrCode through ImageLoaderUtil. It then launches the app named by
 * the package and launcher class in the ComponentName, as a new task. Toasts tell the user the
 * code was saved and how to use it, and finally kefuDialog is closed.
 */
package com.talroza.wireless.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.utils.ImageLoaderUtil;

class MyselfQrCodeClickListener implements View.OnClickListener {

    final MyselfFragment myselfFragment;

    MyselfQrCodeClickListener(final MyselfFragment myselfFragment) {
        this.myselfFragment = myselfFragment;
    }

    @Override
    public void onClick(View v) {
        // The save is started before the other app is launched.
        ImageLoaderUtil.dowmloadImage(myselfFragment.kefuQrCode);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ComponentName cmp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK opens the other app in its own task rather than on top of this
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        myselfFragment.startActivity(intent);
        myselfFragment.showToast("助教二维码已保存到相册");
        myselfFragment.showLongToast("请打开微信扫一扫从相册选取助教二维码");
        myselfFragment.kefuDialog.dismiss();
    }
}
