/*
 * Shrinks the text one pixel at a time until it fits the view's width minus padding, never going
 * below the minimum size. It refits when the width or the text changes. Trial sizes are measured
 * on a private copy of the paint, and only the final size is applied to the view. Each fit starts
 * from the size captured at construction, so the text can also grow back when more width becomes
 * available.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应大小TextView
 * 
 * 
 */
public class AutoAjustSizeTextView extends TextView {

	private Paint paint;
	private float currentTextSize;
	private float minSize;

	private static float minTextSize = 10f;
	private static float defaultTextSize = 16f;

	public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.set(getPaint());

		currentTextSize = getTextSize();
		// A starting size at or below 10 px is replaced with 16 px, so every fit starts above the
		// minimum.
		if (currentTextSize <= minTextSize) {
			currentTextSize = defaultTextSize;
		}
		minSize = minTextSize;
	}

	/**
	 * 使文字适应宽度
	 */
	private void fitTextToWidth(String text, int width) {
		// A width of 0, as before layout, skips fitting. onSizeChanged then fits the text once a
		// real width arrives.
		if (width > 0) {
			int availableWidth = width - getPaddingLeft() - getPaddingRight();
			float maxTextSize = currentTextSize;
			float maxTextWidth;
			// The loop measures at the trial size and steps down 1 px while the text is too wide.
			// For example, it starts at 16 with 100 px available: 120 px wide at 16 and 105 at 15
			// are too wide, 98 at 14 fits, so the result is 14.
			for (paint.setTextSize(maxTextSize), maxTextWidth = paint
					.measureText(text); maxTextSize > minSize
					&& maxTextWidth > (float) availableWidth; maxTextWidth = paint
					.measureText(text)) {
				--maxTextSize;
				if (maxTextSize <= minSize) {
					maxTextSize = minSize;
					break;
				}
				paint.setTextSize(maxTextSize);
			}

			// Uses pixel units because every size here comes from getTextSize, which returns
			// pixels.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitTextToWidth(getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		// Before layout getWidth() is 0, so this call does nothing until onSizeChanged supplies a
		// width.
		fitTextToWidth(text.toString(), getWidth());
	}
}
