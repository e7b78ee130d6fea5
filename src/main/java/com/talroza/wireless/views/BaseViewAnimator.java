/*
 * A single property animation with a fluent setup. Duration, delay and listeners are set on an
 * AnimatorSet. The ObjectAnimator is only made on the first animate call, and later calls reuse
 * it.
 */
package com.talroza.wireless.views;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * One animation of a Techniques entry: a property of the target runs through the given values.
 */
public class BaseViewAnimator {
	private final AnimatorSet animatorSet = new AnimatorSet();
	private final String property;
	private final float[] values;
	private Interpolator interpolator;
	private ObjectAnimator animator;

	/**
	 * The constructor is package-private; property names a float property of the target, such as
	 * "alpha", and values are the keyframes it runs through, for example 0 then 1.
	 */
	BaseViewAnimator(String property, float... values) {
		this.property = property;
		this.values = values;
	}

	/**
	 * Duration and delay are set on the set, which applies them to the animator it plays, so they
	 * may be set before or after the first animate.
	 */
	public BaseViewAnimator setDuration(long duration) {
		animatorSet.setDuration(duration);
		return this;
	}

	public BaseViewAnimator setStartDelay(long delay) {
		animatorSet.setStartDelay(delay);
		return this;
	}

	/**
	 * null keeps the default (linear) interpolation.
	 */
	public BaseViewAnimator setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public void addAnimatorListener(Animator.AnimatorListener listener) {
		animatorSet.addListener(listener);
	}

	/**
	 * The animator is created bound to the first target. Later calls retarget the same animator,
	 * so one instance drives only one view at a time, and restarting cuts off a run still in
	 * progress.
	 */
	public void animate(View target) {
		if (animator == null) {
			animator = ObjectAnimator.ofFloat(target, property, values);
			animatorSet.play(animator);
		} else {
			animator.setTarget(target);
		}
		// The interpolator is applied on each animate call, so a change made between runs takes
		// effect on the next run.
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animatorSet.start();
	}
}
