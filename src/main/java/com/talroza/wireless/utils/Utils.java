/*
 * Small helpers that need an activity. The keyboard helper hides the soft input of whichever view
 * holds focus, or of the window itself.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// When nothing has focus, the decor view still supplies a window token, so the hide
			// request does not fail for lack of a view.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
