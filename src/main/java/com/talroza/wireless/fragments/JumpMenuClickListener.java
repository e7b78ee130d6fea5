/*
 * Opens the activity's context menu for the clicked page-number view. The fragment must be
 * attached; otherwise the click is ignored.
 */
package com.talroza.wireless.fragments;

import android.view.View;

/**
 * 点击页码弹出跳转菜单（菜单项由fragment的onCreateContextMenu生成）。
 */
class JumpMenuClickListener implements View.OnClickListener {

	final WordPuzzleFragment fragment;

	JumpMenuClickListener(WordPuzzleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
			fragment.getActivity().openContextMenu(v);
		}
	}
}
