/*
 * Hides the activity's gesture overlay and gesture text when a message whose what is 0 arrives,
 * and ignores every other code. The Handler runs this on the looper it was bound to, so a message
 * 0 posted or delayed from elsewhere clears the overlay on that thread.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MediaPlayerControlsHandler extends Handler {

    final private MediaPlayerActivity activity;

    MediaPlayerControlsHandler(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.gestureOverlay.setVisibility(View.GONE);
                activity.gestureText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
