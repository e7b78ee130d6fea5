/*
 * Draws a row of text labels spaced evenly across the view's full width, the first at x = 0 and
 * the last at x = width. setValues and setStickyEdges only store state and invalidate, and onDraw
 * reads both again on every pass.
 */
package com.talroza.wireless.views.charter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横轴文字：各项等距排开；stickyEdges 时首项靠左、末项靠右，不被裁掉
 */
public class CharterXLabels extends View {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] values = new String[0];
	private boolean stickyEdges;

	public CharterXLabels(Context context) {
		super(context);
		init();
	}

	public CharterXLabels(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
	}

	public void setStickyEdges(boolean stickyEdges) {
		this.stickyEdges = stickyEdges;
		invalidate();
	}

	public void setValues(String[] values) {
		this.values = values;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With n labels the gap is width / (n - 1), so width 300 and 4 labels give x = 0, 100,
		// 200, 300; a single label gets step 0 and sits at x = 0.
		float step = values.length > 1 ? (float) getWidth() / (values.length - 1) : 0;
		// The baseline is half of the view height plus the text size, which puts the text roughly
		// in the vertical middle.
		float y = (getHeight() + textPaint.getTextSize()) / 2;
		for (int i = 0; i < values.length; i++) {
			Paint.Align align = Paint.Align.CENTER;
			// Without stickyEdges the end labels are centred on x = 0 and x = width, so half of
			// each lies outside the view; with one label only the LEFT branch applies.
			if (stickyEdges && i == 0) {
				align = Paint.Align.LEFT;
			} else if (stickyEdges && i == values.length - 1) {
				align = Paint.Align.RIGHT;
			}
			textPaint.setTextAlign(align);
			canvas.drawText(values[i], i * step, y, textPaint);
		}
	}
}
