package com.talroza.wireless.activities;

import android.view.ViewTreeObserver;
import android.widget.RadioButton;

/**
 * Once laid out, the list scrolls to the user's current category; then the listener removes
 * itself so the user can scroll freely.
 */
class CategoryPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ChooseCategory activity;
	final RadioButton radio;

	CategoryPreDrawListener(ChooseCategory activity, RadioButton radio) {
		this.activity = activity;
		this.radio = radio;
	}

	@Override
	public boolean onPreDraw() {
		activity.scrollView.scrollTo(0, radio.getTop());
		radio.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
