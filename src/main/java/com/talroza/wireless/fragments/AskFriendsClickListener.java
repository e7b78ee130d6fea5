/*
 * Button handler for WordPuzzleFragment's dialog; both buttons dismiss fragment.dialog before
 * doing anything else.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.views.CommonDialog;

/**
 * 答错后的对话框：左边"求助朋友"打开分享，右边"再试试"关闭对话框。
 */
class AskFriendsClickListener implements CommonDialog.OnButtonClickListener {

	final WordPuzzleFragment fragment;

	AskFriendsClickListener(WordPuzzleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick() {
		fragment.dialog.dismiss();
		// The share dialog is built on the fragment's activity, so it needs the fragment to be
		// attached.
		new ShareDialog(fragment.getActivity(), "这道填词题难住我了，快来帮帮我！").show();
	}

	@Override
	public void onRightClick() {
		fragment.dialog.dismiss();
	}
}
