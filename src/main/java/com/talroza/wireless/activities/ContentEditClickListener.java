package com.talroza.wireless.activities;

import android.view.View;

/**
 * Tapping the text field brings the keyboard back, so the expression panel closes.
 */
class ContentEditClickListener implements View.OnClickListener {
	final View expressionPanel;

	ContentEditClickListener(BlackboardReplyActivity activity) {
		this.expressionPanel = activity.expressionContainer;
	}

	ContentEditClickListener(PostReplyActivity activity) {
		this.expressionPanel = activity.expressionLayout;
	}

	@Override
	public void onClick(View v) {
		expressionPanel.setVisibility(View.GONE);
	}
}
