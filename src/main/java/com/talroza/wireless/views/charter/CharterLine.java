/*
 * Draws values as a polyline with a dot at each point, scaled so the largest value touches the top
 * and 0 the bottom.
 */
package com.talroza.wireless.views.charter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 折线：各值从左到右等距排开，纵向从0到最大值
 */
public class CharterLine extends View {
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private float[] values = new float[0];

	public CharterLine(Context context) {
		super(context);
		init();
	}

	public CharterLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.parseColor("#ff5a60"));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
	}

	public void setValues(float[] values) {
		this.values = values;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (values.length == 0) {
			return;
		}
		// Max starts at 0, and all-zero values give a max of 1, so the line lies on the bottom
		// with no division by zero.
		float max = 0;
		for (float value : values) {
			max = Math.max(max, value);
		}
		if (max == 0) {
			max = 1;
		}
		// The inset is twice the stroke width on each side so dots at the edges are not clipped.
		float inset = linePaint.getStrokeWidth() * 2;
		float width = getWidth() - inset * 2;
		float height = getHeight() - inset * 2;
		// Example: three values on 200 px of inner width give a step of 100; a single value sits
		// at the left edge.
		float step = values.length > 1 ? width / (values.length - 1) : 0;
		path.reset();
		for (int i = 0; i < values.length; i++) {
			float x = inset + i * step;
			float y = inset + height * (1 - values[i] / max);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			canvas.drawCircle(x, y, linePaint.getStrokeWidth(), linePaint);
		}
		canvas.drawPath(path, linePaint);
	}
}
