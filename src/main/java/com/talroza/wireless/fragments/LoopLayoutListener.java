package com.talroza.wireless.fragments;

import android.view.ViewTreeObserver;

/**
 * Runs once, when the answer panel has been laid out after the check: scrolls the page to it.
 */
class LoopLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final DailyPracticeFragment fragment;

	LoopLayoutListener(DailyPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		fragment.answerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		fragment.scrollView.scrollTo(0, fragment.answerLayout.getTop());
		return true;
	}
}
