/*
 * A horizontally scrolling strip of equal-width text tabs kept in step with a ViewPager.
 * setViewPager puts the strip's own page listener on the pager, builds one tab per page tagged
 * with its index, and colours the current tab. Clicking a tab sets the pager's page. onDraw draws
 * an underline under the tab at currentPosition, shifted toward the next tab by
 * currentPositionOffset. setOnPageChangeListener only stores its listener, because the pager keeps
 * the strip's own listener.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签栏：每页一个标签（页标题），下划线随翻页滑动，点标签翻到该页
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements View.OnClickListener {
	private static final int SELECTED_COLOR = Color.parseColor("#3aa8ff");

	LinearLayout tabsContainer;
	ViewPager pager;
	/**
	 * The underline sits under this tab and moves toward the next one by the fraction in
	 * currentPositionOffset.
	 */
	int currentPosition;
	float currentPositionOffset;
	ViewPager.OnPageChangeListener delegatePageListener;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets the weighted tabs share the full width when they fit.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A HorizontalScrollView skips onDraw by default, and the underline needs it.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The underline is 2 dp tall.
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already on the pager. The pager must have its adapter before
		// this call, because the loop below reads it.
		pager.setOnPageChangeListener(createPageListener());
		tabsContainer.removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(tabText(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setTag(i);
			tab.setOnClickListener(this);
			// A width of 0 with weight 1 makes every tab the same width.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		currentPosition = pager.getCurrentItem();
		updateTabColors();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/**
	 * Subclasses override this to supply their own page listener. It is called once for each
	 * setViewPager.
	 */
	ViewPager.OnPageChangeListener createPageListener() {
		return new PagerSlidingTabStripPageListener(this);
	}

	/**
	 * A hook for a tab's text, which is the adapter's page title by default.
	 */
	CharSequence tabText(int position) {
		return pager.getAdapter().getPageTitle(position);
	}

	/**
	 * 滚动标签栏，让该标签（加上偏移）靠近左侧
	 */
	void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls so the tab's left edge plus offset minus its width lands at the left. For
			// example, a tab at 300 px that is 100 px wide, with offset 20, scrolls to 220.
			scrollTo(tab.getLeft() + offset - tab.getWidth(), 0);
		}
		// Colours follow the pager's current item rather than position.
		updateTabColors();
	}

	private void updateTabColors() {
		// Before a pager is set, -1 matches no tab, so every tab is grey.
		int selected = pager == null ? -1 : pager.getCurrentItem();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : Color.DKGRAY);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag holds the page index stored when the tab was made.
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// If there is no tab at that index, as before setViewPager, no underline is drawn.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		// The line slides from the current tab toward the next one with the page offset.
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentPositionOffset > 0f) {
			// For example, if tab 0 spans 0 to 100 and tab 1 spans 100 to 200, an offset of 0.25
			// makes the line span 25 to 125.
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		// The underline covers the bottom indicatorHeight pixels of the strip.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
