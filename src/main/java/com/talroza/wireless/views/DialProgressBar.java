package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分数表盘：270度的刻度弧，当前分数走过的部分着色，目标分数处画一道标记，中间写当前分数
 */
public class DialProgressBar extends View {
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float maxValues = 100;
	private float currentValues;
	private float targetScore;

	public DialProgressBar(Context context) {
		super(context);
	}

	public DialProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxValues(float maxValues) {
		this.maxValues = maxValues;
		invalidate();
	}

	public void setCurrentValues(float currentValues) {
		this.currentValues = currentValues;
		invalidate();
	}

	/**
	 * 0 为未设目标，不画标记
	 */
	public void setTargetScore(float targetScore) {
		this.targetScore = targetScore;
		invalidate();
	}

	private float sweepOf(float value) {
		return maxValues <= 0 ? 0 : SWEEP_ANGLE * Math.max(0, Math.min(value, maxValues)) / maxValues;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = 8 * getResources().getDisplayMetrics().density;
		float size = Math.min(getWidth(), getHeight()) - stroke;
		oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#E0E0E0"));
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
		paint.setColor(Color.parseColor("#3AA8FF"));
		canvas.drawArc(oval, START_ANGLE, sweepOf(currentValues), false, paint);
		if (targetScore > 0) {
			paint.setColor(Color.parseColor("#FF5A60"));
			canvas.drawArc(oval, START_ANGLE + sweepOf(targetScore) - 1, 2, false, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(size / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(Math.round(currentValues)), oval.centerX(),
				oval.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
