package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 阅读材料：长文先收起，点"展开"/"收起"时高度渐变
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int COLLAPSED_LINES = 8;
	private static final int DURATION = 300;

	TextView mTv;
	private TextView toggleText;
	private boolean collapsed = true;
	private boolean relayout;
	boolean animating;
	// 动画开始时文字的透明度
	float animationStartValue = 0.7f;

	public ExpandableTextView(Context context) {
		super(context);
		init(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTv = new TextView(context);
		mTv.setTextColor(Color.DKGRAY);
		addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggleText = new TextView(context);
		toggleText.setTextColor(Color.parseColor("#ff5a60"));
		toggleText.setText("展开");
		toggleText.setOnClickListener(this);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT;
		addView(toggleText, lp);
	}

	static void applyAnimationStart(TextView textView, float alpha) {
		textView.setAlpha(alpha);
	}

	public void setText(CharSequence text) {
		relayout = true;
		mTv.setText(text);
		setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!relayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		toggleText.setVisibility(View.GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mTv.getLineCount() <= COLLAPSED_LINES) {
			return;
		}
		if (collapsed) {
			mTv.setMaxLines(COLLAPSED_LINES);
		}
		toggleText.setVisibility(View.VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		if (animating) {
			return;
		}
		collapsed = !collapsed;
		toggleText.setText(collapsed ? "展开" : "收起");
		int startHeight = getHeight();
		mTv.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
		measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		Animation animation = new HeightAnimation(startHeight, getMeasuredHeight());
		animation.setDuration(DURATION);
		animation.setAnimationListener(new ExpandableTextViewAnimationListener(this));
		animating = true;
		clearAnimation();
		startAnimation(animation);
	}

	/**
	 * Moves the view's height from start to end and fades the text in; at the end the height is
	 * wrap_content again.
	 */
	class HeightAnimation extends Animation {
		final int startHeight;
		final int endHeight;

		HeightAnimation(int startHeight, int endHeight) {
			this.startHeight = startHeight;
			this.endHeight = endHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			getLayoutParams().height = interpolatedTime < 1f
					? (int) (startHeight + (endHeight - startHeight) * interpolatedTime)
					: LayoutParams.WRAP_CONTENT;
			mTv.setAlpha(animationStartValue + (1f - animationStartValue) * interpolatedTime);
			requestLayout();
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
}
