/*
 * Extends ListView to draw one extra header view over the top of the list. The adapter must
 * implement PinnedHeaderAdapter, and it decides per position whether that header is hidden, shown
 * or pushed up. onMeasure measures the header, and onLayout places it at the top and applies the
 * state for the first visible position. dispatchDraw then paints the header after the list
 * children whenever it is visible. Nothing is pinned until setPinnedHeaderView supplies a view.
 */
package com.talroza.wireless.choosecity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	private static final int MAX_ALPHA = 255;
	
	private View headerView;
	private int headerHeight;
	private int headerWidth;
	private PinnedHeaderAdapter headerAdapter;
	private boolean headerVisible;
	
	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PinnedHeaderListView(Context context) {
		super(context);
	}
	
	/**
	 * Asks the adapter for the header state at the given position, then updates the header's
	 * content, alpha, vertical offset and visibility flag. It does nothing until a header view has
	 * been set.
	 */
	public void configureHeaderView(int position) {
		if(this.headerView == null) {
			return;
		}
		int state = headerAdapter.getPinnedHeaderState(position);
		switch (state) {
		// 不显示header view
		case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
			this.headerVisible = false;
			break;
		}
		// 显示header view
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
			this.headerAdapter.configurePinnedHeader(this.headerView, position, MAX_ALPHA);
			// The header is laid out again only when it is not already at the top, which skips
			// layout work that changes nothing.
			if (this.headerView.getTop() != 0) {
				this.headerView.layout(0, 0, this.headerWidth, this.headerHeight);
			}
			this.headerVisible = true;
			break;
		}
		
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
			// This relies on the list having at least one child on screen.
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int headerHeight = this.headerView.getHeight();
			int newY = 0;
			int alpha = MAX_ALPHA;
			
			// While the first child's bottom edge is above the header's height, the header slides
			// up and fades. For example, with bottom 30 and height 40, newY is -10 and alpha is
			// 255*30/40 = 191 after integer division.
			if (bottom < headerHeight) {
				newY = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + newY) / headerHeight;
			}
			this.headerAdapter.configurePinnedHeader(this.headerView, position, alpha);
			if (this.headerView.getTop() != newY) {
				this.headerView.layout(0, newY, this.headerWidth, this.headerHeight + newY);
			}
			this.headerVisible = true;
			break;
		}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(this.headerVisible) {
			// The header is drawn after the children so it covers the top rows.
			drawChild(canvas, this.headerView, getDrawingTime());
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(this.headerView != null) {
			this.headerView.layout(0, 0, this.headerWidth, this.headerHeight);
			// Resets the header to the top before applying the state for the current first visible
			// item.
			configureHeaderView(getFirstVisiblePosition());
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(this.headerView != null) {
			// The header is not a real child of the list, so it has to be measured here for
			// headerWidth and headerHeight to be known.
			measureChild(this.headerView, widthMeasureSpec, heightMeasureSpec);
			this.headerWidth = this.headerView.getMeasuredWidth();
			this.headerHeight = this.headerView.getMeasuredHeight();
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for any adapter that does not implement
		// PinnedHeaderAdapter.
		this.headerAdapter = (PinnedHeaderAdapter) adapter;
	}
		
	public void setPinnedHeaderView(View view) {
		this.headerView = view;
		if(this.headerView != null) {
			setFadingEdgeLength(0);
		}
		// Requests a new measure and layout pass so the new header gets its size and position.
		requestLayout();
	}

	/**
	 * Callback contract: the three state constants name the value getPinnedHeaderState returns,
	 * and configurePinnedHeader receives an alpha from 0 to MAX_ALPHA.
	 */
	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;
	
		int getPinnedHeaderState(int position);
		void configurePinnedHeader(View header, int position, int alpha);
	}
}
