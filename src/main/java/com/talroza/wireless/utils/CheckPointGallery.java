package com.talroza.wireless.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 关卡卡片画廊: a fling moves on by one card only, to the next or the one before.
 */
@SuppressWarnings("deprecation")
public class CheckPointGallery extends Gallery {

	public CheckPointGallery(Context context) {
		super(context);
	}

	public CheckPointGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
