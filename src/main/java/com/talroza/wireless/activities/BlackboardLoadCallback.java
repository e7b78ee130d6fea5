package com.talroza.wireless.activities;

import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 老师黑板报列表的加载回调. A failure stops the indicators; with nothing shown yet the retry view
 * appears, and the page asked for will be asked for again.
 */
class BlackboardLoadCallback extends OnHttpLoadListener {
	final BlackboardListActivity activity;

	BlackboardLoadCallback(BlackboardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.handleResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.net_error);
		activity.pageid--;
		activity.handleResponse(null);
		if (activity.blackboards.isEmpty()) {
			activity.retry.setVisibility(View.VISIBLE);
		}
	}
}
