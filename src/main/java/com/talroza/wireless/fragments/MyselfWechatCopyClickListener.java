package com.talroza.wireless.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.utils.TDevice;

/**
 * On click, it copies kefuAccount to the clipboard without a toast of its own. It then launches
 * the app named by the ComponentName as a new task. Two toasts explain that the account was copied
 * and how to add it, and the dialog is closed.
 */
class MyselfWechatCopyClickListener implements View.OnClickListener {

    final MyselfFragment myselfFragment;

    MyselfWechatCopyClickListener(final MyselfFragment myselfFragment) {
        this.myselfFragment = myselfFragment;
    }

    @Override
    public void onClick(View v) {
        // The copy happens before the launch, so the text is already on the clipboard when the
        // other app opens.
        TDevice.copyTextToBoardWithoutToast(myselfFragment.kefuAccount);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ComponentName cmp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        myselfFragment.startActivity(intent);
        myselfFragment.showToast("助教微信号已复制到粘贴板");
        myselfFragment.showLongToast("请打开微信右上角+号添加朋友并粘贴助教微信号");
        myselfFragment.kefuDialog.dismiss();
    }
}
