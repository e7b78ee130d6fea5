package com.talroza.wireless.activities;

import android.view.View;

import com.talroza.wireless.utils.OnHttpLoadListener;

class MyOnlineQuesLoadListener extends OnHttpLoadListener {

    final private MyOnlineQuesActivity activity;

    MyOnlineQuesLoadListener(MyOnlineQuesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String arg) {
        activity.parseQuestions(arg);
    }

    @Override
    public void onFailure(String arg) {
        activity.showToast(2131427703);
        activity.parseQuestions(arg);
        // Without a kept answer of the page nothing was shown, so the next load asks for it again.
        if (arg == null) {
            activity.pageid--;
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.placeholderView.setVisibility(View.GONE);
        activity.stopLoading();
    }
}
