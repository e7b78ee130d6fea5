/*
 * Draws a grey disc with a blue wedge for a 0 to 100 progress, from twelve o'clock clockwise, with
 * one line of white text centred on it. Each setter stores its value and redraws.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼形进度（0-100），中间一行文字
 */
public class ProgressPieView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private String text = "";

	public ProgressPieView(Context context) {
		super(context);
	}

	public ProgressPieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped, so 150 gives a full pie and -5 an empty one.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The disc fits the shorter side and is centred along the longer one.
		float size = Math.min(getWidth(), getHeight());
		oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setColor(Color.parseColor("#E0E0E0"));
		canvas.drawOval(oval, paint);
		paint.setColor(Color.parseColor("#3AA8FF"));
		// useCenter true fills a wedge to the centre instead of drawing an arc, and a progress of
		// 25 gives a 90-degree quarter.
		canvas.drawArc(oval, -90, 360f * progress / 100, true, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		// Shifting by half of descent plus ascent puts the middle of the text on the centre line.
		canvas.drawText(text, oval.centerX(), oval.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
