/*
 * Switches CheckPointDetailActivity's static pager to the outcome page chosen by passed.
 */
package com.talroza.wireless.activities;

/**
 * 延迟跳到结果页：第 2 页是通过页，第 1 页是失败页
 */
class ResultRunnable implements Runnable {
	final boolean passed;

	ResultRunnable(boolean passed) {
		this.passed = passed;
	}

	@Override
	public void run() {
		CheckPointDetailActivity.viewPager.setCurrentItem(passed ? 2 : 1);
	}
}
