/*
 * Passes a tap on a row's reply text to the adapter's onTextClickListener, with type 0 and that
 * row's item; with no listener set the tap does nothing.
 */
package com.talroza.wireless.adapters;

import android.view.View;

/**
 * 点击回复的文字: tells the screen's OnTextClickListener (type 0), which answers that reply.
 */
class ReplyTextClickListener implements View.OnClickListener {
	final QuestionReply1Adapter adapter;
	final int position;

	ReplyTextClickListener(QuestionReply1Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.onTextClickListener != null) {
			adapter.onTextClickListener.OnTextClick(position, 0, v, adapter.mList.get(position));
		}
	}
}
