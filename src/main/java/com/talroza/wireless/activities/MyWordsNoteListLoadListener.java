/*
 * Sends the word list response to the activity's showWords after both success and failure, passing
 * the argument on without checking it. When the request finishes, the empty layout is set to type
 * 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class MyWordsNoteListLoadListener extends OnHttpLoadListener {

    final private MyWordsNoteListActivity activity;

    MyWordsNoteListLoadListener(MyWordsNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String args) {
        activity.showWords(args);
    }

    @Override
    public void onFailure(final String args) {
        activity.showWords(args);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
