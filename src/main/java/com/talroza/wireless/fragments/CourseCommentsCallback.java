package com.talroza.wireless.fragments;

import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 课程评论列表的回调
 */
class CourseCommentsCallback extends OnHttpLoadListener {

	final CourseCommentsFragment fragment;

	CourseCommentsCallback(CourseCommentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.parseComments(result);
	}

	@Override
	public void onFailure(String error) {
		// A tap on the footer asks for the same page again.
		fragment.pageid--;
		fragment.showToast(R.string.load_failed);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		fragment.loading = false;
		fragment.emptyLayout.setErrorType(4);
		// The footer goes back from its spinner to its text, whatever the outcome.
		if (fragment.footerProgress != null) {
			fragment.footerProgress.setVisibility(View.GONE);
			fragment.footerText.setVisibility(View.VISIBLE);
		}
	}
}
