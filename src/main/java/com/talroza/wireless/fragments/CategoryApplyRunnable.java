/*
 * Runs a category switch on the home fragment later, but only if the fragment's activity still
 * exists and is not finishing.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.beans.CategoryInfo;

/**
 * 考试类别选择
 */
class CategoryApplyRunnable implements Runnable {
	final HomeFragment fragment;
	final CategoryInfo info;

	CategoryApplyRunnable(HomeFragment homeFragment,
			CategoryInfo info) {
		fragment = homeFragment;
		this.info = info;
	}

	@Override
	public void run() {
		// When the runnable fires after the activity has started closing, the switch is skipped
		// without any notice.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			fragment.switchCategory(info);
		}
	}
}
