/*
 * Dialog button listener that only closes the dialog it belongs to, without touching the fragment.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

class QuestionDismissClickListener implements DialogInterface.OnClickListener {

    final QuestionCommonFragment questionCommonFragment;

    QuestionDismissClickListener(final QuestionCommonFragment questionCommonFragment) {
        this.questionCommonFragment = questionCommonFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
