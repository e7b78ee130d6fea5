package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the reply list puts the input bar away: the keyboard hides and an open expression panel
 * closes. The touch itself still goes to the list.
 */
class ListTouchListener implements View.OnTouchListener {
	final PostDetailActivity postDetail;
	final QuestionReplyDetailActivity replyDetail;

	ListTouchListener(PostDetailActivity activity) {
		this.postDetail = activity;
		this.replyDetail = null;
	}

	ListTouchListener(QuestionReplyDetailActivity activity) {
		this.postDetail = null;
		this.replyDetail = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (postDetail != null) {
			postDetail.hideKeyboard();
			if (postDetail.expressionLayout.getVisibility() == View.VISIBLE) {
				postDetail.expressionLayout.setVisibility(View.GONE);
				postDetail.expressionButton.setVisibility(View.GONE);
				postDetail.keyboardButton.setVisibility(View.VISIBLE);
			}
		} else {
			replyDetail.hideKeyboard();
			if (replyDetail.expressionPanel.getVisibility() == View.VISIBLE) {
				replyDetail.expressionPanel.setVisibility(View.GONE);
				replyDetail.keyboardToggleBtn.setVisibility(View.GONE);
				replyDetail.expressionToggleBtn.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}
}
