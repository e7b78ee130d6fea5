/*
 * Builds a tab bar from an adapter: a row of title views in a LinearLayout, stacked over an
 * indicator view in one FrameLayout, and wrapped in a HorizontalScrollView unless adjustMode is
 * on. Every layout setter except setScrollPivotX rebuilds the whole tree through build(), which
 * does nothing until an adapter is set, so options set before setAdapter cost no rebuild.
 * onPageSelected restyles the titles and then calls onPageScrolled with offset 0, which moves the
 * indicator and scrolls the bar. The titles list is handed to the indicator as is, so both read
 * the same list.
 */
package com.talroza.wireless.views.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：一排标签（adapter 提供），下面是指示器。标签多时可横向滚动，选中的标签滚到宽度的
 * scrollPivotX 处；adjustMode 时各标签平分宽度，不滚动。
 */
public class CommonNavigator extends FrameLayout {
	private CommonNavigatorAdapter adapter;
	private HorizontalScrollView scrollView;
	private LinearLayout titleContainer;
	private IPagerIndicator indicator;
	/**
	 * Shared with the indicator through onPositionDataProvide; build clears and refills this same
	 * instance rather than replacing it.
	 */
	private final List<View> titles = new ArrayList<View>();
	private boolean adjustMode;
	private float scrollPivotX = 0.5f;
	private int leftPadding;
	private int rightPadding;
	private boolean setMargin;
	private int marginLeft;
	private int marginRight;
	/**
	 * The last selected page, kept across rebuilds so that build can select it again.
	 */
	private int selected;

	public CommonNavigator(Context context) {
		super(context);
	}

	public void setAdapter(CommonNavigatorAdapter adapter) {
		this.adapter = adapter;
		build();
	}

	public void setAdjustMode(boolean adjustMode) {
		this.adjustMode = adjustMode;
		build();
	}

	/**
	 * 选中的标签滚到的位置，占导航宽度的比例
	 */
	public void setScrollPivotX(float scrollPivotX) {
		this.scrollPivotX = scrollPivotX;
	}

	public void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
		build();
	}

	public void setRightPadding(int rightPadding) {
		this.rightPadding = rightPadding;
		build();
	}

	/**
	 * 标签栏左右留出的边距
	 */
	public void setSetMargin(boolean setMargin, int marginLeft, int marginRight) {
		this.setMargin = setMargin;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
		build();
	}

	private void build() {
		if (adapter == null) {
			return;
		}
		removeAllViews();
		titles.clear();
		Context context = getContext();
		// The indicator and titleContainer both fill content from its origin, so title positions
		// measured inside titleContainer are also valid coordinates for the indicator.
		FrameLayout content = new FrameLayout(context);
		titleContainer = new LinearLayout(context);
		titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// The adapter's title objects must be Views, or this cast fails.
			View title = (View) adapter.getTitleView(context, i);
			// In adjustMode each title gets width 0 and weight 1, so n titles share the width
			// equally; otherwise each title takes its content width and the row can overflow into
			// scrolling.
			LinearLayout.LayoutParams lp = adjustMode
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			titleContainer.addView(title, lp);
			titles.add(title);
		}
		indicator = adapter.getIndicator(context);
		if (indicator != null) {
			// Added before titleContainer, so the indicator is drawn beneath the titles.
			content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			indicator.onPositionDataProvide(titles);
		}
		content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (setMargin) {
			lp.leftMargin = marginLeft;
			lp.rightMargin = marginRight;
		}
		if (adjustMode) {
			// There is no scroll view in adjustMode, which also turns off the scrolling step in
			// onPageScrolled.
			scrollView = null;
			addView(content, lp);
		} else {
			scrollView = new HorizontalScrollView(context);
			scrollView.setHorizontalScrollBarEnabled(false);
			// A WRAP_CONTENT width lets the content grow wider than the bar, so that it can
			// scroll.
			scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			addView(scrollView, lp);
		}
		// Reselects the saved page, clamped to the new count: a saved 5 with 3 titles gives 2, and
		// 0 titles give 0.
		onPageSelected(Math.min(selected, Math.max(0, count - 1)));
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (indicator != null) {
			indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		// The range check keeps titles.get in bounds; the indicator is still told about
		// out-of-range positions and checks them itself when drawing.
		if (scrollView != null && position >= 0 && position < titles.size()) {
			View current = titles.get(position);
			View next = position + 1 < titles.size() ? titles.get(position + 1) : current;
			// The target is the centre interpolated between this title and the next. Centres 50
			// and 200 at offset 0.5 give 125; with width 400 and pivot 0.5 the scroll is 125 - 200
			// = -75, which the scroll view clamps to its start.
			float center = (current.getLeft() + current.getRight()) / 2f
					+ ((next.getLeft() + next.getRight()) / 2f - (current.getLeft() + current.getRight()) / 2f) * positionOffset;
			scrollView.scrollTo((int) (center - getWidth() * scrollPivotX), 0);
		}
	}

	public void onPageSelected(int position) {
		selected = position;
		for (int i = 0; i < titles.size(); i++) {
			// Every title must implement IPagerTitleView for this cast; each one hears either
			// onSelected or onDeselected, with its own index and the total.
			IPagerTitleView title = (IPagerTitleView) titles.get(i);
			if (i == position) {
				title.onSelected(i, titles.size());
			} else {
				title.onDeselected(i, titles.size());
			}
		}
		// Placed at once, since a jump without scrolling sends no scroll events.
		onPageScrolled(position, 0, 0);
	}
}
