/*
 * Draws a scrolling wheel of strings in which one value, offset in pixels, decides both what is
 * shown and what is selected: item i is drawn at i * itemHeight - offset from the centre. Drags
 * change offset directly, while flings hand it to a Scroller that computeScroll reads back. On
 * lift, or when a fling ends, settle animates offset to the nearest whole row, and only the end of
 * that settle tells the listener. With loop on, indices wrap modulo the item count; with it off,
 * clamp keeps offset between the first and last item.
 */
package com.talroza.wireless.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或轻扫，停下时对准中间一项（选中项）。默认首尾相接循环，setNotLoop 后停在首尾。
 */
public class LoopView extends View {
	/**
	 * The number of rows the measured height holds; the middle one of the seven is the selected
	 * slot.
	 */
	private static final int VISIBLE_ITEMS = 7;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private List<String> items = new ArrayList<String>();
	private boolean loop = true;
	private OnItemSelectedListener listener;
	/**
	 * Row height in pixels, 2.2 times the text size, first set by the constructor's setTextSize
	 * call.
	 */
	private float itemHeight;
	// 滚过的距离，选中项 = offset / itemHeight
	private int offset;
	/**
	 * settling marks a snap whose end notifies the listener; flinging marks a fling that must be
	 * followed by a settle.
	 */
	private boolean settling;
	private boolean flinging;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		linePaint.setColor(Color.LTGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setTextSize(16);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				settling = false;
				flinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, which raises offset and brings
				// later items to the centre.
				offset = clamp(offset + (int) distanceY);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// In loop mode, half the int range acts as no limit while leaving headroom for the
				// Scroller's arithmetic.
				int min = loop ? Integer.MIN_VALUE / 2 : 0;
				int max = loop ? Integer.MAX_VALUE / 2 : maxOffset();
				// The velocity is negated because offset grows as content moves up, the opposite
				// sign of velocityY.
				scroller.fling(0, offset, 0, (int) -velocityY, 0, 0, min, max);
				flinging = true;
				invalidate();
				return true;
			}
		});
	}

	public void setNotLoop() {
		loop = false;
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setItems(List<String> items) {
		this.items = items == null ? new ArrayList<String>() : items;
		// Re-clamped because, when not looping, a shorter list lowers maxOffset.
		offset = clamp(offset);
		invalidate();
	}

	public void setInitPosition(int position) {
		// For example, position 3 with 70.4px rows gives offset 211, which getSelectedItem rounds
		// back to 3.
		offset = clamp((int) (position * itemHeight));
		invalidate();
	}

	/**
	 * @param size 字号（sp）
	 */
	public void setTextSize(float size) {
		// Read before the row height changes, so that the same item stays selected; in the
		// constructor the list is empty and this gives 0.
		int selected = getSelectedItem();
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		// For example, 16sp on a screen that scales sp by 2 gives 32px text and 70.4px rows.
		itemHeight = textPaint.getTextSize() * 2.2f;
		offset = (int) (selected * itemHeight);
		requestLayout();
		invalidate();
	}

	/**
	 * 选中项的序号
	 */
	public int getSelectedItem() {
		if (items.isEmpty() || itemHeight == 0) {
			return 0;
		}
		// Rounds to the nearest row, and the double modulo keeps the result non-negative: offset
		// 150 with 70.4px rows gives 2, and index -1 with 5 items gives 4.
		int index = Math.round(offset / itemHeight);
		return ((index % items.size()) + items.size()) % items.size();
	}

	private int maxOffset() {
		// The offset that centres the last item; an empty list gives 0.
		return (int) (Math.max(0, items.size() - 1) * itemHeight);
	}

	private int clamp(int value) {
		return loop ? value : Math.max(0, Math.min(maxOffset(), value));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.isEmpty()) {
			return;
		}
		float centerY = getHeight() / 2f;
		// Two lines, one row apart, mark the centre slot.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		// Draws from one row above to one row below the seven visible rows, so that items partly
		// in view at the edges appear; offset 150 with 70.4px rows gives first = 2 - 3 - 1 = -2,
		// and the loop runs to 8.
		int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
		for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
			int index = i;
			if (loop) {
				index = ((i % items.size()) + items.size()) % items.size();
			} else if (i < 0 || i >= items.size()) {
				continue;
			}
			// Screen y of item i's centre; an item within half a row of the centre is drawn black.
			float y = centerY + i * itemHeight - offset;
			boolean center = Math.abs(y - centerY) < itemHeight / 2;
			textPaint.setColor(center ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent centres the glyphs vertically on y.
			canvas.drawText(items.get(index), getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// A lift that started a fling leaves the scroller running, so its settle waits for
		// computeScroll; a plain drag settles at once.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	/**
	 * Slides to the nearest item; the listener hears about it when it stops there.
	 */
	private void settle() {
		// Snaps to the nearest row, clamped when not looping; offset 150 with 70.4px rows targets
		// round(2 * 70.4) = 141.
		int target = clamp(Math.round(Math.round(offset / itemHeight) * itemHeight));
		settling = true;
		scroller.startScroll(0, offset, 0, target - offset, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// The clamp keeps a non-looping wheel between its first and last item during flings
			// and settles.
			offset = clamp(scroller.getCurrY());
			invalidate();
		} else if (flinging) {
			// The fling has ended, most likely between two items.
			flinging = false;
			settle();
		} else if (settling) {
			settling = false;
			if (listener != null && !items.isEmpty()) {
				listener.onItemSelected(getSelectedItem());
			}
		}
	}
}
