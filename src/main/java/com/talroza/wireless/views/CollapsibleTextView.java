package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 超过四行时可收起/展开的文字
 *
 * state: 0 short text without toggle, 1 collapsed, 2 expanded. CollapsibleToggleRunnable switches
 * between 1 and 2.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
	private static final int COLLAPSED_LINES = 4;

	TextView textView;
	ImageView toggleButton;
	int state;
	// 文字改变后在下次布局时判断行数
	private boolean checkLines;

	public CollapsibleTextView(Context context) {
		super(context);
		init(context);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		textView = new TextView(context);
		textView.setTextColor(Color.DKGRAY);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggleButton = new ImageView(context);
		toggleButton.setVisibility(View.GONE);
		toggleButton.setOnClickListener(this);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT;
		addView(toggleButton, lp);
	}

	public void setDesc(CharSequence desc, TextView.BufferType type) {
		textView.setText(desc, type);
		textView.setMaxLines(Integer.MAX_VALUE);
		// Expanded first, so the line count is taken over the whole text.
		state = 2;
		checkLines = true;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (checkLines) {
			checkLines = false;
			if (textView.getLineCount() > COLLAPSED_LINES) {
				post(new CollapsibleToggleRunnable(this));
			} else {
				state = 0;
				toggleButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		post(new CollapsibleToggleRunnable(this));
	}
}
