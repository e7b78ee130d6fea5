package com.talroza.wireless.views;

import android.view.animation.Animation;

class ExpandableTextViewAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView expandableView;

    ExpandableTextViewAnimationListener(ExpandableTextView expandableView) {
        this.expandableView = expandableView;
    }

    public void onAnimationStart(Animation animation) {
        // Applies animationStartValue to mTv as the animation begins.
        ExpandableTextView.applyAnimationStart(this.expandableView.mTv, this.expandableView.animationStartValue);
    }

    /**
     * animating turns false only here, once the animation has ended and been cleared.
     */
    public void onAnimationEnd(Animation animation) {
        this.expandableView.clearAnimation();
        this.expandableView.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
