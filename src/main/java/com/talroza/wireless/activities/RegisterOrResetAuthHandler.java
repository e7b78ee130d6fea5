/*
 * Receives third-party authorization results for RegisterOrResetActivity as messages. Message 18
 * carries the authorized ShareSDK Platform in obj and continues with loginWithPlatform. Message 19
 * toasts a failure, and other values are ignored.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

/**
 * 手机注册或重置的第三方授权的句柄
 */
class RegisterOrResetAuthHandler extends Handler {
    /** 注册或重置activity */
    final RegisterOrResetActivity activity;

    RegisterOrResetAuthHandler(RegisterOrResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 18: // 授权成功
                // For message 18 the sender must put a Platform in obj; any other object type
                // makes this cast throw.
                activity.loginWithPlatform((Platform) msg.obj);
                break;
            case 19: // 授权失败
                activity.showToast("授权失败");
                break;
            default:
                break;
        }
    }
}
