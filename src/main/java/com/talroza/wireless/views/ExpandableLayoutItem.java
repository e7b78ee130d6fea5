package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;


/**
 * 可展开的一项：点标题行（第一个子view）展开或收起其余子view，右侧图标随之变化
 */
public class ExpandableLayoutItem extends LinearLayout implements View.OnClickListener {
	boolean expanded;
	ImageView toggleIcon;

	public ExpandableLayoutItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setOnClickListener(this);
		toggleIcon = new ImageView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT;
		addView(toggleIcon, 1, lp);
		showContent(false);
		new ExpandableLayoutItemResetTask(this).run();
	}

	@Override
	public void onClick(View v) {
		if (expanded) {
			showContent(false);
			post(new ExpandableLayoutItemResetTask(this));
		} else {
			showContent(true);
			expanded = true;
			toggleIcon.setImageResource(android.R.drawable.arrow_up_float);
		}
	}

	private void showContent(boolean show) {
		for (int i = 2; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
