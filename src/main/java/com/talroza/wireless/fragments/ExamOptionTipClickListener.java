/*
 * Handles a click on the option tip's dismiss button. It hides tipView at once and stores false
 * under the global key show_option_tip through PersistentUtil.
 */
package com.talroza.wireless.fragments;

import android.view.View;

import com.talroza.wireless.utils.PersistentUtil;

/**
 * 选项提示的"知道了"：隐藏提示，并记下不再显示。
 */
class ExamOptionTipClickListener implements View.OnClickListener {

	final ExamPageFragment fragment;
	final View tipView;

	ExamOptionTipClickListener(ExamPageFragment fragment, View tipView) {
		this.fragment = fragment;
		this.tipView = tipView;
	}

	@Override
	public void onClick(View v) {
		tipView.setVisibility(View.GONE);
		PersistentUtil.setGlobalValue("show_option_tip", false);
	}
}
