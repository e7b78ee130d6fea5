/*
 * On click, copies the assistant's WeChat account to the clipboard, launches WeChat's launcher
 * screen, tells the user how to add the assistant, and closes kefuDialog.
 */
package com.talroza.wireless.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.utils.TDevice;

class CopyWechatNumberListener implements View.OnClickListener {
    final CourseDetailNew activity;

    CopyWechatNumberListener(CourseDetailNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 复制助教微信号，剪切板
        TDevice.copyTextToBoardWithoutToast(activity.kefuAccount);
        Intent intent = new Intent("android.intent.action.MAIN");
        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK opens WeChat in its own task. If no app matches the component, startActivity
        // throws and the toasts and dismiss that follow do not run.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        activity.startActivity(intent);
        activity.showToast("助教微信号已复制到粘贴板");
        activity.showLongToast("请打开微信右上角+号添加朋友并粘贴助教微信号");
        activity.kefuDialog.dismiss();
    }

}
