/*
 * Builds a joined screenshot from the ranking activity's header view with shotScreenAndJoint and
 * saves the bitmap through FileUtil.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.FileUtil;

class SaveScreenshotTask implements Runnable {

	final WordTestRankingActivity activity;
	SaveScreenshotTask(WordTestRankingActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		FileUtil.saveBitmap(activity.shotScreenAndJoint(activity.headerView));
	}
}
