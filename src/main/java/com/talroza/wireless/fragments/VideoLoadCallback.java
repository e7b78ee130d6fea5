/*
 * Answers a page load of the video square. Page 1 clears the list before setData appends, a
 * failure steps pageid back so the next load asks for that page again, and onFinished stops the
 * refresh.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 视频广场列表的回调：第一页先清空原列表再追加。
 */
class VideoLoadCallback extends OnHttpLoadListener {

	final SquareVideoFragment fragment;

	VideoLoadCallback(SquareVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		if (fragment.pageid == 1) {
			fragment.videos.clear();
		}
		fragment.setData(result);
	}

	@Override
	public void onFailure(String error) {
		fragment.pageid--;
		fragment.showToast(R.string.load_failed);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		fragment.finishRefresh();
	}
}
