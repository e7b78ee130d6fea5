/*
 * Draws the image clipped to a rounded rectangle the size of the view, with a 5dp corner radius.
 */
package com.talroza.wireless.views.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（视频缩略图）
 */
public class RoundedImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 圆角半径 5dp
		float radius = 5 * getResources().getDisplayMetrics().density;
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		// The path is rebuilt on each draw so that a size change is picked up; the path and
		// rectangle fields are reused rather than allocated per frame.
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// save and restore limit the clip to the image drawing alone.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
