package com.talroza.wireless.views;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 长度限制：中文等全角字符算2个，其他字符算1个。Input beyond the limit is cut to what still fits.
 */
public class MyInputFilter implements InputFilter {
	private final int maxLength;

	public MyInputFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The text that stays: everything in dest outside the replaced range.
		int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
		int room = maxLength - kept;
		int i = start;
		while (i < end && room - length(source, i, i + 1) >= 0) {
			room -= length(source, i, i + 1);
			i++;
		}
		// null keeps the source as it is.
		return i == end ? null : source.subSequence(start, i);
	}

	private static int length(CharSequence text, int start, int end) {
		int length = 0;
		for (int i = start; i < end; i++) {
			length += text.charAt(i) > 0xff ? 2 : 1;
		}
		return length;
	}
}
