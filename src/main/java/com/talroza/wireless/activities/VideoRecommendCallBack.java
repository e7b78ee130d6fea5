/*
 * Passes recommended-video responses to the activity. A failure rolls pageid back and shows a
 * network warning, and onFinished stops both the loading status and the refresh indicator.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 推荐视频列表的回调：答案交给 onVideosResponse；失败时提示，下次仍请求这一页
 */
class VideoRecommendCallBack extends OnHttpLoadListener {
	final VideoRecommend activity;

	VideoRecommendCallBack(VideoRecommend activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.onVideosResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.pageid--;
		activity.showToast(R.string.warning_unconnect_network);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.stopLoadingStatus();
		activity.finishRefreshing();
	}
}
