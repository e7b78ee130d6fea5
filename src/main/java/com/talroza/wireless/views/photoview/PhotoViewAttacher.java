/*
 * Adds pinch zoom, panning and double-tap zoom to an ImageView by taking over its touch listener
 * and image matrix. The drawn matrix is baseMatrix, which fits the drawable inside the view,
 * followed by suppMatrix, which holds the user's zoom and pan. Every gesture edits suppMatrix;
 * checkBounds then pulls the picture back over the view, and apply pushes the product to the
 * ImageView.
 */
package com.talroza.wireless.views.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放：双指缩放（1到3倍），放大后可拖动，双击放大/还原，单击交给 OnViewTapListener。
 * The picture is first fitted inside the view; while it is zoomed the parent (a pager) does not
 * take the drag.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Only uniform scales and translations are posted to it, so its X scale is the zoom factor
	 * above the fitted size.
	 */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * A scratch matrix, rebuilt as base followed by supp in both apply and checkBounds.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// With the MATRIX scale type the ImageView draws with the matrix given to setImageMatrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/**
	 * 图片或尺寸变了：重新适应视图，缩放还原
	 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		suppMatrix.reset();
		baseMatrix.reset();
		// Before layout, or without a drawable, the base stays the identity; a later update from
		// onSizeChanged fits it.
		if (drawable != null && imageView.getWidth() > 0) {
			// CENTER scale-to-fit scales uniformly until the whole picture fits, then centres it.
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	/**
	 * Keeps the zoomed picture over the view: centred where it is smaller, edges at the view's
	 * edges where it is larger.
	 */
	private void checkBounds() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		float dx = shift(displayRect.left, displayRect.right, imageView.getWidth());
		float dy = shift(displayRect.top, displayRect.bottom, imageView.getHeight());
		suppMatrix.postTranslate(dx, dy);
	}

	private static float shift(float start, float end, int size) {
		// Content no larger than the view is centred: start 100, end 500 and size 1000 give 200,
		// which moves it to 300..700.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		// Larger content is not allowed to leave a gap: start -300, end 900 and size 1000 give
		// 100, which moves it to -200..1000.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// Scaling by the ratio reaches the absolute target: a current 1.5 and a target of 3 give a
		// factor of 2, applied about the focus point.
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		checkBounds();
		apply();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (imageView.getParent() != null) {
			// While zoomed, or while more than one finger is down, the parent is asked not to take
			// the drag. The 1.01 threshold treats scales within 1% of 1 as unzoomed.
			imageView.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
		}
		// Every event is consumed, so both detectors see the whole gesture.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Clamped to 1..3: at 2.5, a factor of 1.5 would give 3.75, so the scale is held at 3.
		float scale = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
		zoomTo(scale, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Re-centres the picture once the pinch ends.
		checkBounds();
		apply();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Pans only while zoomed and not in the middle of a pinch; the distances are the old
		// position minus the new one, hence the negation.
		if (getScale() > 1.01f && !scaleDetector.isInProgress()) {
			suppMatrix.postTranslate(-distanceX, -distanceY);
			checkBounds();
			apply();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Toggles the zoom: a zoomed picture goes back to 1, and an unzoomed one goes to 2 about
		// the tap point.
		zoomTo(getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// A confirmed tap comes only when no second tap follows, so a double tap does not also
		// report a tap.
		if (viewTapListener != null) {
			viewTapListener.onViewTap(imageView, e.getX(), e.getY());
		}
		return true;
	}
}
