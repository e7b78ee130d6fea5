/*
 * On click, downloads the assistant's QR code image through ImageLoaderUtil, opens WeChat's
 * launcher screen, tells the user to scan it from the album, and closes kefuDialog.
 */
package com.talroza.wireless.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.utils.ImageLoaderUtil;

class WeChatQrSaveListener implements View.OnClickListener {
    final CourseDetailNew activity;

    WeChatQrSaveListener(CourseDetailNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 保存到相册
        ImageLoaderUtil.dowmloadImage(activity.kefuVcode);
        Intent intent = new Intent("android.intent.action.MAIN");
        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK opens WeChat in its own task, apart from this app's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        activity.startActivity(intent);
        activity.showToast("助教二维码已保存到相册");
        activity.showLongToast("请打开微信扫一扫从相册选取助教二维码");
        activity.kefuDialog.dismiss();
    }
}
