package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 我的作业的加载回调. A failed page is asked for again by the next load.
 */
class MyWorkResponseHandler extends OnHttpLoadListener {
	final MyWork activity;

	MyWorkResponseHandler(MyWork activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.handleWorksResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.pageid--;
		activity.showToast(R.string.no_network_connection);
		activity.handleWorksResponse(null);
	}
}
