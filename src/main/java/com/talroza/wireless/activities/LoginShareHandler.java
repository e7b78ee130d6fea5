/*
 * Receives third-party authorization results for LoginActivity. A message with what 0x12 passes
 * the Platform in obj to submitPlatformLogin, 0x13 shows an authorization-failed toast, and other
 * codes are ignored.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

class LoginShareHandler extends Handler
{
    final LoginActivity activity;
    
    LoginShareHandler(LoginActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0x12:
                // 授权成功
                activity.submitPlatformLogin((Platform) msg.obj);
                break;
            case 0x13:
                activity.showToast("授权失败");
                break;
        }
    }
}
