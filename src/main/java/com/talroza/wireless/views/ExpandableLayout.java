package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 点击展开/收起的布局：第一个子view是标题行，其余子view只在展开时显示。
 * The state flips before the click listener runs, so the listener reads the new state.
 */
public class ExpandableLayout extends LinearLayout {
	private boolean opened;

	public ExpandableLayout(Context context) {
		super(context);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		showContent();
	}

	public boolean isOpened() {
		return opened;
	}

	@Override
	public boolean performClick() {
		opened = !opened;
		showContent();
		return super.performClick();
	}

	private void showContent() {
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(opened ? View.VISIBLE : View.GONE);
		}
	}
}
