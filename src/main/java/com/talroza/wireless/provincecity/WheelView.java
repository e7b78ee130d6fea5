/*
 * Draws a list wheel and steps its current item. A WheelScroller built with a
 * WheelViewScrollListener on this view drives the scrolling. doScroll adds each distance to
 * scrollingOffset and moves currentItem by whole rows, leaving at most about half a row of offset
 * except at the ends. notifyScrollingListenersAboutStart records the item, and the End call
 * reports only if it changed, so a scroll yields at most one onChanged. setCurrentItem reports its
 * change directly.
 */
package com.talroza.wireless.provincecity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: shows visibleItems rows of its adapter around the current item, which sits between
 * two lines in the middle. Dragging or flinging scrolls it; when the scroll settles, the changing
 * listeners hear of the new current item.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int TEXT_COLOR = Color.BLACK;
	private static final int LINE_COLOR = Color.GRAY;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	/** Item current when the present scroll began */
	private int scrollStartItem;
	boolean isScrollingPerformed;
	/** Pixels the content is drawn below its resting place */
	int scrollingOffset;
	final WheelScroller scroller;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new WheelScroller(context, new WheelViewScrollListener(this));
		textPaint.setColor(TEXT_COLOR);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		textPaint.setTextSize(adapter.getTextSize());
		// Keeps the current item inside the new adapter. With an empty adapter, count - 1 is -1,
		// so min gives -1 and max lifts it to 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects an item at once; an index outside the adapter is ignored.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		// Stops any running scroll so it cannot keep moving the content away from the new item.
		scroller.stopScrolling();
		scrollingOffset = 0;
		int old = currentItem;
		currentItem = index;
		invalidate();
		if (old != index) {
			notifyChangingListeners(old, index);
		}
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	void notifyScrollingListenersAboutStart() {
		scrollStartItem = currentItem;
	}

	void notifyScrollingListenersAboutEnd() {
		if (scrollStartItem != currentItem) {
			notifyChangingListeners(scrollStartItem, currentItem);
		}
	}

	private int getItemHeight() {
		// Each row is 2.2 times the text size. For example, 16sp at density 2 is a 32px text size,
		// giving a 70px row (70.4 truncated).
		return (int) (textPaint.getTextSize() * 2.2f);
	}

	/**
	 * Moves the content by distance pixels; each whole item height moved (rounded) changes the
	 * current item, within the adapter's range.
	 */
	void doScroll(int distance) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset += distance;
		int itemHeight = getItemHeight();
		// Example: row 70, currentItem 3, offset 0, distance +100. The offset becomes 100, steps =
		// round(1.43) = 1 and target = 2, so the offset drops to 30 and item 2 is current.
		int steps = Math.round((float) scrollingOffset / itemHeight);
		int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
		// Only the rows actually moved are subtracted. At the first or last item the target is
		// clamped, so the leftover offset stays and the content is drawn past its end.
		scrollingOffset -= (currentItem - target) * itemHeight;
		currentItem = target;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is visibleItems rows plus padding; resolveSize fits it to the parent's
		// height spec.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		if (adapter != null) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// The ascent is negative, so this offset puts the text's vertical middle on y.
			float baseline = -(fm.ascent + fm.descent) / 2;
			// One extra row on each side is drawn so rows half scrolled in at the edges still
			// appear; indices outside the adapter return null and are skipped.
			int half = visibleItems / 2 + 1;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				CharSequence text = adapter.getItemText(i);
				if (text == null) {
					continue;
				}
				float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
				// Rows fade towards the edges.
				float distance = Math.min(1f, Math.abs(y - centerY) / (centerY + 1f));
				// A row at the center draws at alpha 255; one at the edge (distance 1) draws at
				// 255 * 0.3, which is 76.
				textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
				canvas.drawText(text.toString(), centerX, y + baseline, textPaint);
			}
		}
		// The two lines frame the center row, half a row above and below the middle.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled or without an adapter, touches are consumed and ignored.
		if (!isEnabled() || adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops ancestors from taking over the vertical drag once the wheel is pressed.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
