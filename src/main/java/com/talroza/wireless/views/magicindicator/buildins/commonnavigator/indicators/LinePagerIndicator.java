/*
 * Draws a bar lineHeight tall (3 dp by default) along its bottom edge, with its ends interpolated
 * between the current title and the next by positionOffset. Title lists and positions arrive
 * through IPagerIndicator and are only stored; onDraw reads them. The mode decides whether the
 * ends follow the titles' outer edges or their content inside the padding.
 */
package com.talroza.wireless.views.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签下方的横线，翻页时从一个标签滑到下一个
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
	// 线和标签一样宽；其他模式时线只和标签的内容（去掉内边距）一样宽
	private static final int MODE_MATCH_EDGE = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<View> titles = new ArrayList<View>();
	private int mode = MODE_MATCH_EDGE;
	private float lineHeight;
	private int position;
	private float positionOffset;

	public LinePagerIndicator(Context context) {
		super(context);
		lineHeight = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
		invalidate();
	}

	/**
	 * 线的颜色，只用第一个
	 */
	public void setColors(int... colors) {
		paint.setColor(colors[0]);
		invalidate();
	}

	@Override
	public void onPositionDataProvide(List<View> titleViews) {
		titles = titleViews;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	private float left(View title) {
		// Padding counts only outside MODE_MATCH_EDGE: a title spanning 0..100 with 10 px padding
		// on each side gives a line from 10 to 90.
		return mode == MODE_MATCH_EDGE ? title.getLeft() : title.getLeft() + title.getPaddingLeft();
	}

	private float right(View title) {
		return mode == MODE_MATCH_EDGE ? title.getRight() : title.getRight() - title.getPaddingRight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn without titles or for a position past the end of the list.
		if (position < 0 || position >= titles.size()) {
			return;
		}
		View current = titles.get(position);
		// On the last title, next is the same view, so the bar stays in place whatever the offset.
		View next = position + 1 < titles.size() ? titles.get(position + 1) : current;
		float l = left(current) + (left(next) - left(current)) * positionOffset;
		// For example, current 0..100, next 100..300 and offset 0.25 give l = 25 and r = 150, so
		// the bar widens as it slides.
		float r = right(current) + (right(next) - right(current)) * positionOffset;
		canvas.drawRect(l, getHeight() - lineHeight, r, getHeight(), paint);
	}
}
