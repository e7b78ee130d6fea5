/*
 * Holds a crop box in image pixels together with an image-to-view matrix, and maps the box to view
 * coordinates each time it draws, hit-tests or applies a drag. setup must run first, since every
 * other method reads the box, image bounds and matrix it sets. hit picks NONE, MOVE or GROW for a
 * touch. handleMotion converts the finger movement back to image pixels and keeps the box inside
 * the image. getCropRect returns the box truncated to whole pixels.
 */
package com.talroza.wireless.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 裁剪框：以图片像素记位置，画在 CropImageView 上（框外变暗）。Dragging inside moves it; dragging
 * near its lower right corner resizes it, keeping its shape when asked to.
 */
public class HighlightView {
	static final int NONE = 0;
	static final int MOVE = 1;
	static final int GROW = 2;

	final View cropView;
	final Matrix matrix = new Matrix();
	private Rect imageRect;
	private RectF cropRect;
	private boolean circle;
	private boolean maintainAspectRatio;
	private float aspectRatio;
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	public HighlightView(View cropView) {
		this.cropView = cropView;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStrokeWidth(2 * cropView.getResources().getDisplayMetrics().density);
		// Translucent black laid over everything outside the box.
		shadePaint.setColor(Color.argb(0x88, 0, 0, 0));
	}

	/**
	 * @param matrix    图片到屏幕的变换
	 * @param imageRect 整张图片（像素）
	 * @param cropRect  裁剪框（像素）
	 */
	public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		this.matrix.set(matrix);
		this.imageRect = imageRect;
		this.cropRect = new RectF(cropRect);
		this.circle = circle;
		this.maintainAspectRatio = maintainAspectRatio;
		// The ratio is fixed by the starting box, and GROW keeps it when maintainAspectRatio is
		// set; for example, a 300 x 200 box gives 1.5.
		aspectRatio = cropRect.width() / cropRect.height();
	}

	private RectF screenRect() {
		RectF rect = new RectF(cropRect);
		matrix.mapRect(rect);
		return rect;
	}

	void draw(Canvas canvas) {
		RectF rect = screenRect();
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		// Four bands (above, below, left and right of the box) shade the surroundings without
		// covering the box itself.
		canvas.drawRect(0, 0, w, rect.top, shadePaint);
		canvas.drawRect(0, rect.bottom, w, h, shadePaint);
		canvas.drawRect(0, rect.top, rect.left, rect.bottom, shadePaint);
		canvas.drawRect(rect.right, rect.top, w, rect.bottom, shadePaint);
		if (circle) {
			canvas.drawOval(rect, outlinePaint);
		} else {
			canvas.drawRect(rect, outlinePaint);
		}
	}

	/**
	 * What a touch at (x, y) on the view does to the box.
	 */
	int hit(float x, float y) {
		RectF rect = screenRect();
		float corner = 24 * cropView.getResources().getDisplayMetrics().density;
		// The corner test comes first, so a touch near the lower right corner resizes even inside
		// the box. The zone extends 24dp on each side of the corner, so it also reaches outside
		// the box.
		if (Math.abs(x - rect.right) < corner && Math.abs(y - rect.bottom) < corner) {
			return GROW;
		}
		return rect.contains(x, y) ? MOVE : NONE;
	}

	/**
	 * Moves or resizes the box by a finger movement of (dx, dy) on the view; it stays inside the
	 * picture.
	 */
	void handleMotion(int mode, float dx, float dy) {
		RectF screen = screenRect();
		// Image pixels per view pixel, taken from the box's two widths; Math.max avoids dividing
		// by zero. For example, a 400 px box shown 200 wide turns a 10 px drag into 20 image px.
		float scale = cropRect.width() / Math.max(1f, screen.width());
		dx *= scale;
		dy *= scale;
		if (mode == MOVE) {
			// Clamps the shift between the room to the left (zero or less) and the room to the
			// right, so no edge leaves the image.
			dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
			cropRect.offset(dx, dy);
		} else if (mode == GROW) {
			float minSize = 25f;
			// The box grows from its fixed left edge, to at least 25 image px and no further than
			// the image's right edge.
			float width = Math.max(minSize, Math.min(imageRect.right - cropRect.left, cropRect.width() + dx));
			float height = maintainAspectRatio ? width / aspectRatio
					: Math.max(minSize, Math.min(imageRect.bottom - cropRect.top, cropRect.height() + dy));
			// If the height runs past the image bottom, it is cut there, and under a fixed ratio
			// the width is recomputed so the shape holds.
			if (cropRect.top + height > imageRect.bottom) {
				height = imageRect.bottom - cropRect.top;
				if (maintainAspectRatio) {
					width = height * aspectRatio;
				}
			}
			cropRect.right = cropRect.left + width;
			cropRect.bottom = cropRect.top + height;
		}
		cropView.invalidate();
	}

	/**
	 * 裁剪框（图片像素）
	 */
	public Rect getCropRect() {
		// The casts truncate toward zero.
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}
}
