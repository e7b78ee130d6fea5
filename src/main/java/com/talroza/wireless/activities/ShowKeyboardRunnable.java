/*
 * Focuses SearchList's search box and asks the input method to show the soft keyboard for it.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面显示出来后让搜索框获得焦点并弹出键盘
 */
class ShowKeyboardRunnable implements Runnable {
	final SearchList activity;

	ShowKeyboardRunnable(SearchList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.searchInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks this as a request that the user did not make directly.
		imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
