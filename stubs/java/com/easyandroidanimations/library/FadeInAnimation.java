// Stand-in for Easy Android Animations (com.easyandroidanimations.library), served only as an AAR.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Shows the view, fading it from transparent to opaque. */
public class FadeInAnimation extends Animation {

	public FadeInAnimation(View view) {
		super(view);
	}

	@Override
	protected Animator createAnimator() {
		view.setAlpha(0f);
		view.setVisibility(View.VISIBLE);
		return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
	}

	@Override
	protected void finish() {
		view.setAlpha(1f);
	}
}
