/*
 * Handler that clears highlighting on a WordTextView: any message, whatever its content, strips
 * every BackgroundColorSpan from highlightedText and sets that text on the view again.
 */
package com.talroza.wireless.views;

import android.os.Handler;
import android.os.Message;
import android.text.style.BackgroundColorSpan;

class WordHighlightHandler extends Handler {

    final WordTextView wordView;

    WordHighlightHandler(WordTextView wordView) {
        this.wordView = wordView;

    }
    @Override
    public void handleMessage(Message msg) {
        if (wordView.highlightedText != null) {
            BackgroundColorSpan[] spans = wordView.highlightedText.getSpans(0, wordView.highlightedText.length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans)
                wordView.highlightedText.removeSpan(span);

            // Setting the text again makes the view show the text without the removed spans; other
            // span types stay.
            wordView.setText(wordView.highlightedText);
        }
    }

}
