/*
 * Draws a vertical letter-index bar on a canvas, splitting the view's height into 27 equal rows
 * for "#" and A-Z. onTouchEvent maps the finger's y position to a row, stores it in choose and
 * tells the listener once per new row. onDraw reads choose and pressed to highlight that letter
 * and shade the bar. Lifting or cancelling the touch clears both and redraws.
 */
package com.talroza.wireless.choosecity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: "#" and A-Z from top to bottom. Touching or sliding over a letter reports it and
 * shades the bar while the finger is down.
 */
public class BladeView extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	private OnItemClickListener onItemClickListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;
	private boolean pressed;

	public BladeView(Context context) {
		this(context, null);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		// Each row gets an equal slice; for example, a 540-pixel bar gives 20 pixels per letter.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			// The baseline is the row's bottom minus half the space left over above a text-size
			// glyph, which roughly centres the letter in its row.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - (singleHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same row mapping as onDraw: y 45 on a 540-pixel bar gives 45 / 540 * 27 = 2, the letter
		// B. A y outside the view gives an index that the range check below drops.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			pressed = true;
			// Fires only when the row changes, so sliding within one letter reports it once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(LETTERS[index]);
				}
			}
			invalidate();
			break;
		// Any other action, such as up or cancel, clears the highlight and the shading.
		default:
			pressed = false;
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}
}
