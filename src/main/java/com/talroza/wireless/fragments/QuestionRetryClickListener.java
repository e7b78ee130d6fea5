/*
 * Dialog button listener that restarts the fragment's audio download through
 * QuestionCommonFragment.downloadAudio.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

class QuestionRetryClickListener implements DialogInterface.OnClickListener {

    final QuestionCommonFragment questionCommonFragment;

    QuestionRetryClickListener(final QuestionCommonFragment questionCommonFragment) {
        this.questionCommonFragment = questionCommonFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        questionCommonFragment.downloadAudio();
    }
}
