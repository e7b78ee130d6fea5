/*
 * Touch handling for text with ReplaceSpan blanks: a down or up event landing on a ReplaceSpan is
 * passed to that span's onClick and consumed, unless the SpansManager has touch disabled.
 */
package com.talroza.wireless.views;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

class ReplaceSpanMovementMethod extends LinkMovementMethod {

    final SpansManager spansManager;

    ReplaceSpanMovementMethod(SpansManager paramSpansManager) {
        this.spansManager = paramSpansManager;
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // 1 and 0 are MotionEvent.ACTION_UP and ACTION_DOWN; moves and cancels fall through to
        // return false.
        if (action == 1 || action == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, before looking up the line and character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ReplaceSpan buffers[] = buffer.getSpans(off, off, ReplaceSpan.class);

            if ((buffers.length != 0) && (!this.spansManager.touchDisabled)) {
                // The boolean passed to onClick is false for the up event and true for the down
                // event.
                if (action == 1)
                    buffers[0].onClick(widget, buffer, false, x, y, line, off);
                else if (action == 0)
                    buffers[0].onClick(widget, buffer, true, x, y, line, off);
                return true;
            }

        }

        // Returns false without calling LinkMovementMethod's own handling, so other link spans get
        // no click from here.
        return false;
    }
}
