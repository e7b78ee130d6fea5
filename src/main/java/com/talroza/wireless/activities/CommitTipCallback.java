package com.talroza.wireless.activities;

import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.caseview.ShowcaseViews;

/**
 * Once the commit tip has been dismissed it is not shown again.
 */
class CommitTipCallback implements ShowcaseViews.OnMiscallListener {
	final RealExamContainerActivity activity;

	CommitTipCallback(RealExamContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMiss(int index) {
		PersistentUtil.setGlobalValue("show_commit_tip", false);
	}
}
