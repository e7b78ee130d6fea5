package com.talroza.wireless.activities;

class UserMessageScrollToBottomTask implements Runnable {
    final UserMessageCollection activity;

    UserMessageScrollToBottomTask(UserMessageCollection usermessagecollection) {
        activity = usermessagecollection;
    }

    @Override
    public void run() {
        // Scrolls by the view's own height. ScrollView clamps the offset, so a large value lands
        // at the bottom.
        activity.scrollView.scrollTo(0, activity.scrollView.getHeight());
    }
}
