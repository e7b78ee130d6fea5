package com.talroza.wireless.views;

import android.view.ViewTreeObserver;

class SlidingRelativeLayoutXPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SlidingRelativeLayout layout;

    SlidingRelativeLayoutXPreDrawListener(SlidingRelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * One-shot: it unregisters itself, then reapplies xFraction now that layout has run. It
     * returns true so the frame draws.
     */
    public boolean onPreDraw() {
        layout.getViewTreeObserver().removeOnPreDrawListener(this.layout.preDrawListener);
        this.layout.setXFraction(this.layout.xFraction);
        return true;
    }
}
