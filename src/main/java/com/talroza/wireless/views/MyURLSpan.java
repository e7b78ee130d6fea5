package com.talroza.wireless.views;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 题目文字中标记出的一段：着色或加下划线。It takes the place of the URLSpan that Linkify set over
 * the marked text, so a tap on it opens nothing.
 */
class MyURLSpan extends CharacterStyle implements UpdateAppearance {
	final String url;
	private int color;
	private boolean colorSet;
	boolean underLine;

	/**
	 * @param url the marked text, tags included, as Linkify took it
	 */
	MyURLSpan(String url) {
		this.url = url;
	}

	void setColor(int color) {
		this.color = color;
		colorSet = true;
	}

	void setUnderLine() {
		underLine = true;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		if (colorSet) {
			tp.setColor(color);
		}
		tp.setUnderlineText(underLine);
	}
}
