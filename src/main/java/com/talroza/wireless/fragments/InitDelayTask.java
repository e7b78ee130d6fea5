package com.talroza.wireless.fragments;

/**
 * 页面创建后恢复上次的滚动位置。 Posted with a delay, so the layout is in place when it scrolls.
 */
class InitDelayTask implements Runnable {

	final TodoTitleFragment fragment;

	InitDelayTask(TodoTitleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.scrollView != null) {
			fragment.scrollView.scrollTo(fragment.scrollX, fragment.scrollY);
		}
	}
}
