/*
 * Lays its children side by side: the first fills the row and the rest sit past the right edge,
 * revealed by scrolling the view's own content. Interception claims the gesture once horizontal
 * travel passes the touch slop. onTouchEvent then follows the finger within the menu's width, and
 * the release hands a settle to the Scroller, which computeScroll steps through each frame.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单的一行：第一个子view占满整行，其后的子view（菜单）在行的右边外面，向左滑出菜单，松手时
 * 停在全开或全关。
 */
public class SlideView extends ViewGroup {
	private final Scroller scroller;
	private final int touchSlop;
	private float downX;
	private float lastX;
	private boolean sliding;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The menu width is the sum of every child except the first, so a row with one child has width
	 * 0 and cannot slide.
	 */
	private int menuWidth() {
		int width = 0;
		for (int i = 1; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), b - t);
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			sliding = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			sliding = true;
			// Once the drag is horizontal, a scrolling parent such as a list can no longer take
			// the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left increases the scroll: at scroll 0, with last x 300 and new x
			// 250, x is 50, then clamped to the range 0 to the menu width.
			int x = (int) (getScrollX() + lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past half the menu it opens fully, otherwise it closes.
			int target = getScrollX() > menuWidth() / 2 ? menuWidth() : 0;
			// Example: with a 200 px menu released at scroll 120 (past half), it scrolls the
			// remaining 80 px to 200.
			scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}
}
