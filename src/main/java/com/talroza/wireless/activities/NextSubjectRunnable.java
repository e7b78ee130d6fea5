package com.talroza.wireless.activities;

/**
 * 跳转到下一题: shows the page that JumpToNextSubject moved the index to.
 */
class NextSubjectRunnable implements Runnable {

	@Override
	public void run() {
		CheckPointDetailActivity.viewPager.setCurrentItem(CheckPointDetailActivity.index);
	}
}
