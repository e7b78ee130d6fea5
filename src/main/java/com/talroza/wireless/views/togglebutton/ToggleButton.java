/*
 * Draws a pill-shaped switch whose white knob slides from end to end as knob goes from 0 to 1. A
 * click flips toggleOn at once, animates knob over 200ms through onAnimationUpdate, and reports
 * the new state to the listener right away, before the slide ends. setToggleOn only turns the
 * switch on, with or without animation, and never reports. The default size is 50x28dp.
 */
package com.talroza.wireless.views.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：圆角底条上一个圆钮，开时钮在右、底条为主题色。点击切换并回调 OnToggleChanged；
 * setToggleOn 由代码打开，不回调。
 */
public class ToggleButton extends View implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private static final int ON_COLOR = Color.parseColor("#3AA8FF");
	private static final int OFF_COLOR = Color.parseColor("#DDDDDD");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean toggleOn;
	// 圆钮的位置：0 最左（关），1 最右（开）
	private float knob;
	private OnToggleChanged listener;

	public ToggleButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/**
	 * 打开开关
	 *
	 * @param animate 是否带动画
	 */
	public void setToggleOn(boolean animate) {
		setToggle(true, animate);
	}

	private void setToggle(boolean on, boolean animate) {
		toggleOn = on;
		if (animate) {
			// Starts from the current knob value, so a click made mid-slide continues from where
			// the knob is.
			ValueAnimator animator = ValueAnimator.ofFloat(knob, on ? 1f : 0f);
			animator.setDuration(200);
			animator.addUpdateListener(this);
			animator.start();
		} else {
			knob = on ? 1f : 0f;
			invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		setToggle(!toggleOn, true);
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		knob = (Float) animation.getAnimatedValue();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps 50x28dp unless the parent's spec is exact or sets a smaller upper
		// limit.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2;
		track.set(0, 0, getWidth(), height);
		// The track changes colour at the halfway point of the slide, not at its end.
		paint.setColor(knob > 0.5f ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float inset = height / 10;
		// The knob centre runs from radius (off) to width minus radius (on); for example, at
		// 50x28px it runs from 14 to 36, and at knob 0.5 it is 14 + 22 * 0.5 = 25.
		float cx = radius + (getWidth() - height) * knob;
		// The knob is smaller than the track's end by a tenth of the height, which leaves a
		// margin; a 28px height gives 14 - 2.8 = 11.2.
		canvas.drawCircle(cx, radius, radius - inset, paint);
	}
}
