/*
 * Buttons of the dialog shown after a correct answer. Both dismiss fragment.dialog first, and the
 * left one then opens a share dialog with a fixed message on the fragment's activity.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.views.CommonDialog;

/**
 * 答对后的对话框：左边"告诉朋友"打开分享，右边"下次再说"关闭对话框。
 */
class TellFriendsClickListener implements CommonDialog.OnButtonClickListener {

	final WordPuzzleFragment fragment;

	TellFriendsClickListener(WordPuzzleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick() {
		fragment.dialog.dismiss();
		new ShareDialog(fragment.getActivity(), "我在示例学堂完成了填词挑战，你也来试试吧！").show();
	}

	@Override
	public void onRightClick() {
		fragment.dialog.dismiss();
	}
}
