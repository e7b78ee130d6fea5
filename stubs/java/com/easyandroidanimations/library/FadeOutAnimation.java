// Stand-in for Easy Android Animations (com.easyandroidanimations.library), served only as an AAR.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Fades the view out to transparent, then hides it (and gives its alpha back for the next showing). */
public class FadeOutAnimation extends Animation {

	public FadeOutAnimation(View view) {
		super(view);
	}

	@Override
	protected Animator createAnimator() {
		return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
	}

	@Override
	protected void finish() {
		view.setVisibility(View.INVISIBLE);
		view.setAlpha(1f);
	}
}
