/*
 * Shows a local image scaled to fit and lets the finger draw red strokes over it. Each touch down
 * starts a Path kept in paths, moves extend it with smoothed curves, and onDraw paints the image
 * and then every path. saveImage renders the view into a new bitmap, and setImge then makes that
 * bitmap the base image and drops the strokes.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦：在题目图片上用手指画红线标出错误
 */
public class TuYaView extends View {
	// 图片最大宽度，过大的图片按比例缩小解码
	private static final int MAX_IMAGE_WIDTH = 1080;

	float lastX;
	float lastY;
	float currentX;
	float currentY;
	private Bitmap image;
	private Bitmap savedImage;
	private final RectF imageRect = new RectF();
	private final List<Path> paths = new ArrayList<Path>();
	private Path currentPath;
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TuYaViewHandler handler = new TuYaViewHandler(this);

	public TuYaView(Context context) {
		super(context);
		init();
	}

	public TuYaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		pathPaint.setColor(Color.RED);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 显示本地图片
	 */
	public void displayImage(String path) {
		if (path == null) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the image size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size doubles while the width is still too large: a 4000 px wide image tries 2
		// (2000 px), then 4 (1000 px), and decodes at a quarter of its size.
		options.inSampleSize = 1;
		while (options.outWidth / options.inSampleSize > MAX_IMAGE_WIDTH) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		image = BitmapFactory.decodeFile(path, options);
		invalidate();
	}

	/**
	 * 清除涂鸦，只留图片
	 */
	public void clear() {
		paths.clear();
		currentPath = null;
		invalidate();
	}

	/**
	 * 图片连同涂鸦画成一张新图；没有图片时返回null
	 */
	public Bitmap saveImage() {
		if (image == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		// The bitmap is the size of the view, not the image, so the margins around a fitted image
		// are saved as white.
		savedImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(savedImage);
		canvas.drawColor(Color.WHITE);
		// draw runs onDraw, so the image and all strokes go into the bitmap.
		draw(canvas);
		return savedImage;
	}

	/**
	 * 保存后的图作为新的底图，已提交的涂鸦不再能清除
	 */
	public void setImge() {
		if (savedImage != null) {
			image = savedImage;
			savedImage = null;
			// The strokes are now part of the image, so they are cleared to avoid drawing them
			// twice.
			clear();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image != null) {
			// The picture is fitted inside the view and centred.
			float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
			float w = image.getWidth() * scale;
			float h = image.getHeight() * scale;
			imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
			canvas.drawBitmap(image, null, imageRect, null);
		}
		for (Path path : paths) {
			canvas.drawPath(path, pathPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentX = event.getX();
		currentY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the stroke.
			getParent().requestDisallowInterceptTouchEvent(true);
			currentPath = new Path();
			currentPath.moveTo(currentX, currentY);
			paths.add(currentPath);
			break;
		case MotionEvent.ACTION_MOVE:
			if (currentPath != null) {
				// The previous point is the control point and the midpoint is the end, so the
				// segments join as a smooth curve.
				currentPath.quadTo(lastX, lastY, (lastX + currentX) / 2, (lastY + currentY) / 2);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (currentPath != null) {
				// The stroke ends exactly where the finger lifts.
				currentPath.lineTo(currentX, currentY);
			}
			currentPath = null;
			break;
		}
		// 当前点成为上一点
		handler.sendEmptyMessage(1);
		invalidate();
		return true;
	}
}
