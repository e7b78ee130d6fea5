/*
 * Draws five right-aligned tick labels down the view, from the maximum at the top to the minimum
 * (or 0) at the bottom, each rounded to a whole number with the unit appended. setValues works out
 * the range once from the data, and onDraw spaces the labels evenly across it.
 */
package com.talroza.wireless.views.charter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 纵轴刻度：从最大值到最小值（或0）平分五个刻度，带单位
 */
public class CharterYLabels extends View {
	private static final int LABELS = 5;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float min;
	private float max;
	private String unit = "";

	public CharterYLabels(Context context) {
		super(context);
		init();
	}

	public CharterYLabels(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
		textPaint.setTextAlign(Paint.Align.RIGHT);
	}

	public void setUnit(String unit) {
		this.unit = unit;
		invalidate();
	}

	/**
	 * @param fromZero true 时刻度从0开始，否则从最小值开始
	 */
	public void setValues(float[] values, boolean fromZero) {
		min = Float.MAX_VALUE;
		// max starts at 0, so it never ends below 0; min starts at Float.MAX_VALUE and is reset to
		// 0 for an empty array, giving a range of 0 to 0.
		max = 0;
		for (float value : values) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		if (fromZero || values.length == 0) {
			min = 0;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textHeight = textPaint.getTextSize();
		float height = getHeight() - textHeight;
		for (int i = 0; i < LABELS; i++) {
			// The labels step linearly, so values {20, 80} without fromZero give 80, 65, 50, 35,
			// 20.
			float value = max - (max - min) * i / (LABELS - 1);
			// Rows run from textHeight down to the bottom edge, and each baseline is raised a
			// quarter of the text height; the clamp on the next line keeps the last baseline at
			// least 2 px above the bottom.
			float y = textHeight + height * i / (LABELS - 1) - textHeight / 4;
			canvas.drawText(Math.round(value) + unit, getWidth() - textHeight / 2, Math.min(y, getHeight() - 2), textPaint);
		}
	}
}
