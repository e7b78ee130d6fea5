/*
 * Handler that, on a message whose what is 1, copies the TuYaView's current x and y into lastX and
 * lastY; every message is then passed on to the base Handler.
 */
package com.talroza.wireless.views;

import android.os.Handler;
import android.os.Message;

class TuYaViewHandler extends Handler {
    final TuYaView tuYaView;

    TuYaViewHandler(TuYaView paramTuYaView) {
        this.tuYaView = paramTuYaView;
    }

    public void handleMessage(Message paramMessage) {
        if (paramMessage.what == 1) {
            this.tuYaView.lastX = this.tuYaView.currentX;
            this.tuYaView.lastY = this.tuYaView.currentY;
        }
        super.handleMessage(paramMessage);
    }
}
