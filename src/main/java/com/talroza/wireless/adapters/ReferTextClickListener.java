/*
 * Passes a tap on a row's quoted text to the adapter's onTextClickListener, with type 1 and that
 * row's item; with no listener set the tap does nothing.
 */
package com.talroza.wireless.adapters;

import android.view.View;

/**
 * 点击被回复的文字: tells the screen's OnTextClickListener (type 1), which answers that reply.
 */
class ReferTextClickListener implements View.OnClickListener {
	final QuestionReply1Adapter adapter;
	final int position;

	ReferTextClickListener(QuestionReply1Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.onTextClickListener != null) {
			adapter.onTextClickListener.OnTextClick(position, 1, v, adapter.mList.get(position));
		}
	}
}
