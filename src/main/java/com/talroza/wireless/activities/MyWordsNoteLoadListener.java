/*
 * Passes the part info response to the activity's showPartInfo after both success and failure,
 * with no check of its own. When the request finishes, the empty layout is set to type 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class MyWordsNoteLoadListener extends OnHttpLoadListener {

    final private MyWordsNoteActivity activity;

    MyWordsNoteLoadListener(MyWordsNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String args) {
        activity.showPartInfo(args);
    }

    @Override
    public void onFailure(final String args) {
        activity.showPartInfo(args);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
