/*
 * Draws a grey ring with a blue arc for the finished share, starting at twelve o'clock and going
 * clockwise, with the text finished/total in the middle. setup stores the counts and redraws.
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
 * 首页的学习进度环：已完成/总数
 */
public class MainStudyProgress extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * Starts at 1, so a view drawn before setup shows 0/1 with an empty arc.
	 */
	private int totalCount = 1;
	private int finishCount;

	public MainStudyProgress(Context context) {
		super(context);
	}

	public MainStudyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(int totalCount, int finishCount) {
		this.totalCount = totalCount;
		this.finishCount = finishCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = 6 * getResources().getDisplayMetrics().density;
		// The diameter leaves room for half the stroke on each side, so the stroke stays inside
		// the view.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#E0E0E0"));
		canvas.drawOval(oval, paint);
		paint.setColor(Color.parseColor("#3AA8FF"));
		// A finished count above the total fills the ring, and a total of 0 or less draws no arc.
		// For example, 3 of 12 gives a 90-degree sweep.
		float sweep = totalCount <= 0 ? 0 : 360f * Math.min(finishCount, totalCount) / totalCount;
		canvas.drawArc(oval, -90, sweep, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(size / 6);
		paint.setTextAlign(Paint.Align.CENTER);
		// Shifting by half of descent plus ascent centres the text vertically on the ring's
		// centre.
		canvas.drawText(finishCount + "/" + totalCount, oval.centerX(), oval.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
