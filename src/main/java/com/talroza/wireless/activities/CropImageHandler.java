/*
 * Shows and hides CropImageActivity's progress view from messages on this handler's thread: code
 * 2000 makes the view visible and code 2001 hides it.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CropImageHandler extends Handler {

    final CropImageActivity activity;

    CropImageHandler(CropImageActivity cropImageActivity) {
        super();
        activity = cropImageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000:
                activity.progressView.setVisibility(View.VISIBLE);
                break;
            case 2001:
                // Any 2000 message still in the queue is dropped first, so a delayed show cannot
                // make the view reappear after it was hidden.
                activity.handler.removeMessages(2000);
                activity.progressView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
