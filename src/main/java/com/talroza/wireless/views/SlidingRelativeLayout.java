package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose position can be animated as a fraction of its own size (xFraction and
 * yFraction, for ObjectAnimator slides). Before its first layout the fraction is kept and applied
 * once the size is known.
 */
public class SlidingRelativeLayout extends RelativeLayout {
	float xFraction;
	float yFraction;
	ViewTreeObserver.OnPreDrawListener preDrawListener;

	public SlidingRelativeLayout(Context context) {
		super(context);
	}

	public SlidingRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXFraction(float fraction) {
		xFraction = fraction;
		if (getWidth() == 0) {
			if (preDrawListener == null) {
				preDrawListener = new SlidingRelativeLayoutXPreDrawListener(this);
				getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			}
			return;
		}
		preDrawListener = null;
		setTranslationX(getWidth() * fraction);
	}

	public void setYFraction(float fraction) {
		yFraction = fraction;
		if (getHeight() == 0) {
			if (preDrawListener == null) {
				preDrawListener = new SlidingRelativeLayoutYPreDrawListener(this);
				getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			}
			return;
		}
		preDrawListener = null;
		setTranslationY(getHeight() * fraction);
	}
}
