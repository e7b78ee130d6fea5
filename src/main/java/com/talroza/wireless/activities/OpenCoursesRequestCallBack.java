package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 精品公开课的加载回调. A failure with nothing listed leaves the empty view ready to retry.
 */
class OpenCoursesRequestCallBack extends OnHttpLoadListener {
	final AllOpenCoursesActivity activity;

	OpenCoursesRequestCallBack(AllOpenCoursesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.emptyLayout.setErrorType(4);
		activity.handleCoursesResponse(result);
	}

	@Override
	public void onFailure(String error) {
		// The page asked for was not loaded, so the next attempt asks for it again.
		activity.pageid--;
		activity.showToast(R.string.tip_network_error);
		if (activity.listView.getAdapter() == null || activity.listView.getAdapter().getCount() <= activity.listView.getHeaderViewsCount() + activity.listView.getFooterViewsCount()) {
			activity.emptyLayout.setErrorType(10);
		}
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
	}
}
