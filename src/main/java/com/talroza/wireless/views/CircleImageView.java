/*
 * Draws its image clipped to the largest circle that fits the view, then strokes a border ring on
 * top. The circle is recomputed on every draw from the current size, so size changes need no extra
 * handling.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像，带一圈边框
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();
	/**
	 * The stroke defaults to 2dp in white; setBorderColor changes only the color and redraws.
	 */
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The picture fills the circle; the parts outside it are cut off.
		setScaleType(ScaleType.CENTER_CROP);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The smaller half-side is the radius, so the circle always fits. For example, a 100×80
		// view gives centre (50, 40) and radius 40.
		float radius = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// Save and restore keep the clip to the image only, so the border drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		// The ring is pulled in by half the stroke width so the whole stroke lies inside the
		// circle. For example, a 4px stroke with radius 40 is drawn at 38 and covers 36 to 40.
		canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
	}
}
