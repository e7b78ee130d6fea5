/*
 * Shows a result answer as a link span that is underlined by default and also struck through once
 * it is marked wrong.
 */
package com.talroza.wireless.views;

import android.text.TextPaint;

/**
 * 结果中的一个填空：用户填的词带下划线，填错的加删除线
 */
class ResultReplaceSpan extends MyURLSpan {
	private boolean wrong;

	ResultReplaceSpan(String url) {
		super(url);
		underLine = true;
	}

	void setUnderLine(boolean underLine) {
		this.underLine = underLine;
	}

	void setWrong() {
		wrong = true;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		super.updateDrawState(tp);
		// Applied on every redraw, so the strike follows the flag.
		tp.setStrikeThruText(wrong);
	}
}
