/*
 * Turns pages on a timer posted to the main thread: run moves to the next page and reposts itself
 * after each interval, wrapping from the last page to the first without animation. startAutoScroll
 * and stopAutoScroll set the autoScroll flag that touch handling and reattachment read; a touch
 * holds the pending turn and a release restarts the full interval. When the duration factor is
 * above 1, a turn is a fake drag driven by a ValueAnimator whose frames arrive in
 * onAnimationUpdate.
 */
package com.talroza.wireless.views.autoscrollviewpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：每隔一段时间翻到下一页，最后一页之后回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager implements Runnable, ValueAnimator.AnimatorUpdateListener {
	// 翻一页的基本时长
	private static final int SCROLL_DURATION = 250;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int interval;
	private boolean autoScroll;
	private double durationFactor = 1.0;
	private int lastDragX;

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param interval 翻页间隔（毫秒）
	 */
	public void startAutoScroll(int interval) {
		this.interval = interval;
		autoScroll = true;
		// Removing first keeps at most one pending turn when start is called again.
		handler.removeCallbacks(this);
		handler.postDelayed(this, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(this);
	}

	/**
	 * 翻页动画时长的倍数，大于1时翻得更慢
	 */
	public void setAutoScrollDurationFactor(double factor) {
		durationFactor = factor;
	}

	@Override
	public void run() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or a single page nothing turns, but the timer still reposts below.
		int count = adapter == null ? 0 : adapter.getCount();
		if (count > 1) {
			int next = getCurrentItem() + 1;
			if (next >= count) {
				setCurrentItem(0, false);
			} else if (durationFactor > 1 && beginFakeDrag()) {
				// A slow turn is a fake drag over one page width, spread over the longer time.
				lastDragX = 0;
				ValueAnimator animator = ValueAnimator.ofInt(0, getWidth());
				animator.setDuration((long) (SCROLL_DURATION * durationFactor));
				animator.addUpdateListener(this);
				animator.start();
			} else {
				setCurrentItem(next, true);
			}
		}
		handler.postDelayed(this, interval);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (!isFakeDragging()) {
			return;
		}
		int x = (Integer) animation.getAnimatedValue();
		// The animated value rises from 0 to the width, so each frame drags left by the growth
		// since the last one, moving toward the next page; the steps add up to one full width.
		fakeDragBy(lastDragX - x);
		lastDragX = x;
		// The drag ends on the last frame, and the pager settles on the page it reached.
		if (animation.getAnimatedFraction() >= 1f) {
			endFakeDrag();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScroll) {
			int action = ev.getActionMasked();
			// DOWN drops the pending turn; UP and CANCEL drop any pending turn and post a fresh
			// full interval, so a page never turns the moment a finger lifts.
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(this);
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				handler.postDelayed(this, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reattaching resumes the timer only if auto scroll was on; detaching removes the pending
		// turn so the handler holds no callback for a view off screen.
		if (autoScroll) {
			handler.removeCallbacks(this);
			handler.postDelayed(this, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
