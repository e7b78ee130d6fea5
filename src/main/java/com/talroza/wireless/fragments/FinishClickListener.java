/*
 * Finishes the host activity when the fragment is attached; a click after detachment does nothing.
 */
package com.talroza.wireless.fragments;

import android.view.View;

/**
 * 背单词结束页的确定按钮：结束本次背单词，回到上一页。
 */
class FinishClickListener implements View.OnClickListener {

	final WordMemorizeFinishFragment fragment;

	FinishClickListener(WordMemorizeFinishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
