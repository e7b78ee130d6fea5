/*
 * Reports every size change after the first layout to a single listener and flags whether the
 * height shrank: a shorter layout is read as the soft keyboard opening, and a taller or equal one
 * as it closing.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘弹出/收起的RelativeLayout：键盘弹出时布局变矮
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListenner {
		/**
		 * @param sizeChanged true 软键盘弹出（布局变矮），false 收起
		 */
		void onSizeChange(boolean sizeChanged, int w, int h);
	}

	/**
	 * Only one listener is held. Setting a new one replaces the old one, and null stops the
	 * reports.
	 */
	private OnSizeChangedListenner listener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old size 0) is no keyboard change.
		if (listener != null && oldw != 0 && oldh != 0) {
			// Only the height decides the flag, so a change in width alone reports false.
			listener.onSizeChange(h < oldh, w, h);
		}
	}
}
