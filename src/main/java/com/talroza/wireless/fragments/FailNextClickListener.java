/*
 * Retry button on the failed-checkpoint page. It resets the static counters of
 * CheckPointDetailActivity, then restarts the host activity from a copy of its own intent.
 */
package com.talroza.wireless.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.CheckPointDetailActivity;

/**
 * 未过关页的"再试一次"：清零本关的计分，用原来的参数重新打开本关。
 */
class FailNextClickListener implements View.OnClickListener {

	final FailFragment fragment;

	FailNextClickListener(FailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		// The counters are static, so they survive the restart. Without this reset, the new
		// attempt would start from the old score.
		CheckPointDetailActivity.count = 0;
		CheckPointDetailActivity.TOTAL_SOCER = 0;
		CheckPointDetailActivity.total_score = 0;
		// The intent is copied before finish, so the same extras reopen the same checkpoint.
		Intent intent = new Intent(activity.getIntent());
		activity.finish();
		activity.startActivity(intent);
	}
}
