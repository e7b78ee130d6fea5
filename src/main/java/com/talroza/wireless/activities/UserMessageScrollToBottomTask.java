package com.talroza.wireless.activities;

import android.view.View;

class UserMessageScrollToBottomTask implements Runnable {
    final UserMessageCollection activity;

    UserMessageScrollToBottomTask(UserMessageCollection usermessagecollection) {
        activity = usermessagecollection;
    }

    @Override
    public void run() {
        // Scrolls to the bottom of the content, whatever its height.
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
