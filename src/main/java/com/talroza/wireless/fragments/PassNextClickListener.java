package com.talroza.wireless.fragments;

import android.view.View;

import com.talroza.wireless.activities.CheckPointDetailActivity;

/**
 * 过关页的"下一关"：清零本关的计分后关闭闯关页，闯关列表接着显示下一关。 The counters are statics
 * that outlive the screen, so they are reset here as on the other ways out.
 */
class PassNextClickListener implements View.OnClickListener {

	final PassFragment fragment;

	PassNextClickListener(PassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CheckPointDetailActivity.count = 0;
		CheckPointDetailActivity.TOTAL_SOCER = 0;
		CheckPointDetailActivity.total_score = 0;
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
