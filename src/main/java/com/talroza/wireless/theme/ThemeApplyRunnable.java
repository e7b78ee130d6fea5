package com.talroza.wireless.theme;

import android.app.Activity;

/**
 * Applies the current theme to an activity's views once its content view is laid out.
 */
class ThemeApplyRunnable implements Runnable {
	final ThemeManager manager;
	final Activity activity;

	ThemeApplyRunnable(ThemeManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void run() {
		manager.apply(activity);
	}
}
