package com.talroza.wireless.activities;

import android.view.View;

/**
 * A tap on the page number opens the same jump menu as a long press.
 */
class PageNumClickListener implements View.OnClickListener {
	final PractiseAbstractActivity activity;

	PageNumClickListener(PractiseAbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openContextMenu(activity.mPageNum);
	}
}
