/*
 * Shows a toast when a message with what 0 arrives, telling the user the most images they may
 * choose. The limit is read from AppConfig.IMAGE_NUM_LEFT at display time, and other message codes
 * are ignored.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;

class ImageGridLimitHandler extends Handler
{
    final ImageGridActivity activity;
    
    ImageGridLimitHandler(ImageGridActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                Toast.makeText(activity, "最多选择" + AppConfig.IMAGE_NUM_LEFT + "张图片", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
