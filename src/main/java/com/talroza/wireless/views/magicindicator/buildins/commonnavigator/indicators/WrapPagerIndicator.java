/*
 * Draws a pill-shaped fill behind the current title, stretched toward the next title by
 * positionOffset and following the title views' outer edges. It only stores what IPagerIndicator
 * delivers and draws from that.
 */
package com.talroza.wireless.views.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 包住选中标签的圆角底色块，翻页时滑到下一个标签
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private List<View> titles = new ArrayList<View>();
	private int position;
	private float positionOffset;

	public WrapPagerIndicator(Context context) {
		super(context);
	}

	public void setFillColor(int color) {
		paint.setColor(color);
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

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before titles arrive or for a position outside the list.
		if (position < 0 || position >= titles.size()) {
			return;
		}
		View current = titles.get(position);
		View next = position + 1 < titles.size() ? titles.get(position + 1) : current;
		// The inset is a sixth of the height at top and bottom, so height 60 gives a rect from 10
		// to 50.
		float inset = getHeight() / 6f;
		rect.set(current.getLeft() + (next.getLeft() - current.getLeft()) * positionOffset, inset,
				current.getRight() + (next.getRight() - current.getRight()) * positionOffset, getHeight() - inset);
		// A corner radius of half the height rounds the ends fully: 20 px in that example.
		float radius = rect.height() / 2;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
