/*
 * Runnable that hides QuestionCommonFragment.contentRoot. It does nothing when that view is null,
 * so running it after the view is cleared is harmless.
 */
package com.talroza.wireless.fragments;

import android.view.View;

class QuestionHidePlaceholderRunnable implements Runnable {

    final QuestionCommonFragment questionCommonFragment;

    QuestionHidePlaceholderRunnable(final QuestionCommonFragment questionCommonFragment) {
        this.questionCommonFragment = questionCommonFragment;
    }

    @Override
    public void run() {
        if (questionCommonFragment.contentRoot != null)
            questionCommonFragment.contentRoot.setVisibility(View.GONE);
    }
}
