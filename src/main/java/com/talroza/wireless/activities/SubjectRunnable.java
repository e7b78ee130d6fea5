/*
 * Moves CheckPointDetailActivity's static pager to its static index when run.
 */
package com.talroza.wireless.activities;

/**
 * 延迟跳到 JumpToSubject 设好的题目页（第一题在第 3 页）
 */
class SubjectRunnable implements Runnable {
	@Override
	public void run() {
		CheckPointDetailActivity.viewPager.setCurrentItem(CheckPointDetailActivity.index);
	}
}
