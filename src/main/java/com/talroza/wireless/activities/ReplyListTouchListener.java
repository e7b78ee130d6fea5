/*
 * Touch listener on the blackboard detail's reply list that resets the input bar on each
 * finger-down.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸回复列表时收起键盘和表情面板；不消费事件，列表照常滚动
 */
class ReplyListTouchListener implements View.OnTouchListener {
	final BlackboardDetailActivity activity;

	ReplyListTouchListener(BlackboardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.expressionContainer.setVisibility(View.GONE);
			// The keyboard button hides and the expression button shows, so the bar matches the
			// panel that was just closed.
			activity.keyboardToggleButton.setVisibility(View.GONE);
			activity.expressionToggleButton.setVisibility(View.VISIBLE);
			activity.hideKeyboard();
		}
		return false;
	}
}
