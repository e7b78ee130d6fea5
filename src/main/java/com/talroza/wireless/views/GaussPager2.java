/*
 * Scroll view that, after inflation, collects every nested ViewPager whose layout height is
 * negative (wrap or match). Whenever its own height changes or the offset moves, it sets each of
 * those pagers to the view height minus the offset, never below zero. The offset starts at 0 and
 * changes only through recalculate.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上面是头部、下面是分页内容的滚动视图：内容里不定高的ViewPager被设成本视图的高度（减去偏移），
 * 头部滚出去后分页正好占满。recalculate 改变偏移，例如页面上方多出一条消息栏时。
 */
public class GaussPager2 extends ScrollView {
	private final List<View> pagers = new ArrayList<View>();
	private int offset;

	public GaussPager2(Context context) {
		super(context);
	}

	public GaussPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once after inflation, so pagers added later in code are never sized.
		findPagers(this);
	}

	private void findPagers(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewPager) {
				// Pagers of a fixed height, such as banners, keep it.
				if (child.getLayoutParams().height < 0) {
					pagers.add(child);
				}
			} else if (child instanceof ViewGroup) {
				findPagers((ViewGroup) child);
			}
		}
	}

	/**
	 * @param delta 偏移的变化（像素），正数使分页变矮
	 */
	public void recalculate(int delta) {
		offset += delta;
		// Before the first layout the height is 0, so sizePagers returns early and the new offset
		// first applies in onSizeChanged.
		sizePagers(getHeight());
	}

	/**
	 * false 时子view不能获得焦点，滚动视图不会因焦点变化而跳动（全屏播放时）
	 */
	public void setChildViewFocus(boolean focus) {
		// Blocking descendants stops focus changes inside the content from scrolling this view.
		setDescendantFocusability(focus ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		sizePagers(h);
	}

	private void sizePagers(int height) {
		if (height <= 0) {
			return;
		}
		for (final View pager : pagers) {
			final ViewGroup.LayoutParams lp = pager.getLayoutParams();
			// For example, a height of 1600 and an offset of 120 make each pager 1480 tall.
			lp.height = Math.max(0, height - offset);
			// Posted, since this may run during a layout pass.
			post(new Runnable() {
				@Override
				public void run() {
					pager.setLayoutParams(lp);
				}
			});
		}
	}
}
