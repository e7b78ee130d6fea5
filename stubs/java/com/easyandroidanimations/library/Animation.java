// Stand-in for Easy Android Animations (com.easyandroidanimations.library), served only as an AAR.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** An animation of one view on Android's animators; the listener may be set until it ends. */
public abstract class Animation {

	protected final View view;
	private long duration = 500;
	private AnimationListener listener;

	protected Animation(View view) {
		this.view = view;
	}

	public Animation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public Animation setListener(AnimationListener listener) {
		this.listener = listener;
		return this;
	}

	public void animate() {
		Animator animator = createAnimator();
		animator.setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				finish();
				if (listener != null) {
					listener.onAnimationEnd(Animation.this);
				}
			}
		});
		animator.start();
	}

	/** The animator of the view, made when animate() starts. */
	protected abstract Animator createAnimator();

	/** What the view keeps once the animator has ended, before the listener hears of it. */
	protected abstract void finish();
}
