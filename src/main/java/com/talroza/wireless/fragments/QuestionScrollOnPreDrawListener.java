/*
 * Scrolls QuestionCommonFragment's scrollView to the score panel on the first frame drawn after an
 * answer is submitted, using answerSubmitted as a one-shot flag.
 */
package com.talroza.wireless.fragments;

import android.view.ViewTreeObserver;

class QuestionScrollOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final QuestionCommonFragment questionCommonFragment;

    QuestionScrollOnPreDrawListener(final QuestionCommonFragment questionCommonFragment) {
        this.questionCommonFragment = questionCommonFragment;
    }

    @Override
    public boolean onPreDraw() {
        if (questionCommonFragment.answerSubmitted) {
            float y;
            y = questionCommonFragment.scorePanel.getY();
            // Scrolling uses scorePanel's y position within its parent.
            questionCommonFragment.scrollView.scrollTo(0, (int) y);
            // Clearing the flag stops later frames from scrolling again, while the listener stays
            // registered.
            questionCommonFragment.answerSubmitted = false;
        }
        // Returning true lets the current frame draw.
        return true;
    }

}
