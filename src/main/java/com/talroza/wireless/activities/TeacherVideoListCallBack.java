package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 老师视频列表的回调：答案交给 onVideosResponse；失败时提示，下次仍请求这一页
 */
class TeacherVideoListCallBack extends OnHttpLoadListener {
	final TeacherVideoList activity;

	TeacherVideoListCallBack(TeacherVideoList activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.onVideosResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.pageid--;
		// An empty body only stops the loading status and both list indicators.
		activity.onVideosResponse(null);
		activity.showToast(R.string.warning_unconnect_network);
	}
}
