/*
 * A floating action that, on a tap, gives focus to the comment input in the activity and asks the
 * input method to show the keyboard for it. The click is then passed on to the base action.
 */
package com.talroza.wireless.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talroza.wireless.R;

/**
 * 动态详情页的悬浮"写评论"按钮：点击后把光标放进评论输入框并弹出键盘
 */
public class FloatingActionForComments extends FloatingAction {

	FloatingActionForComments(Activity activity) {
		super(activity, "写评论", View.NO_ID);
	}

	public static FloatingActionForComments from(Activity activity) {
		return new FloatingActionForComments(activity);
	}

	@Override
	public void onClick(View v) {
		// If the activity's layout has no such input, nothing is focused and only the base click
		// runs.
		View input = activity.findViewById(R.id.activity_dynas_edit_comment);
		if (input != null) {
			// Focus is requested first because showSoftInput acts on the view that is taking
			// input.
			input.requestFocus();
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input,
					InputMethodManager.SHOW_IMPLICIT);
		}
		super.onClick(v);
	}
}
