/*
 * Shrinks each gallery child according to how far it is from the gallery's centre, using a
 * per-child static matrix transformation that the Gallery requests.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 画廊：居中的一项原大，越往两边的项缩得越小
 */
public class ScaleGallery extends Gallery {
	// 离中心一个画廊宽度时缩小的比例
	private static final float SCALE_DOWN = 0.3f;

	public ScaleGallery(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public ScaleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float center = getWidth() / 2f;
		float childCenter = child.getLeft() + child.getWidth() / 2f;
		// Distance is measured in gallery widths and capped at 1. In a 1000 px gallery, a child
		// centred at 750 is 0.25 away and scales to 0.925; a child 1000 px or more away stays at
		// 0.7.
		float distance = Math.min(1f, Math.abs(childCenter - center) / Math.max(1, getWidth()));
		float scale = 1f - SCALE_DOWN * distance;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
