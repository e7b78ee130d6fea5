/*
 * Stores show_online_tip as false in the global persistent values once the tip is dismissed.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.caseview.ShowcaseViews;

/**
 * 在线提问的提示看过一次后不再显示
 */
class ShowcaseTipListener implements ShowcaseViews.OnMiscallListener {
	final OnlineQuestionsActivity activity;

	ShowcaseTipListener(OnlineQuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMiss(int index) {
		// The index is ignored, so dismissing any step clears the same flag.
		PersistentUtil.setGlobalValue("show_online_tip", false);
	}
}
