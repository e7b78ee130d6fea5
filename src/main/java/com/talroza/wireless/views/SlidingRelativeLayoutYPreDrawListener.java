package com.talroza.wireless.views;

import android.view.ViewTreeObserver;

class SlidingRelativeLayoutYPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SlidingRelativeLayout layout;

    SlidingRelativeLayoutYPreDrawListener(SlidingRelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * One-shot: it unregisters itself, then reapplies yFraction now that layout has run. It
     * returns true so the frame draws.
     */
    public boolean onPreDraw() {
        layout.getViewTreeObserver().removeOnPreDrawListener(this.layout.preDrawListener);
        this.layout.setYFraction(this.layout.yFraction);
        return true;
    }
}
