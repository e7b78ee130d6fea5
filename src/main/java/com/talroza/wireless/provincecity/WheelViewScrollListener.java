/*
 * Bridges WheelScroller events to a WheelView by writing its package-visible fields directly.
 * Start sets the scrolling flag and notifies listeners, and each scroll step moves the view.
 * Finish resets the offset and redraws, and justify scrolls out any leftover offset.
 */
package com.talroza.wireless.provincecity;

class WheelViewScrollListener implements WheelScroller.ScrollingListener {
	/**
	 * Constructor
	 */
	WheelViewScrollListener(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	final WheelView wheelView;
	
	@Override
	public void onStarted() {
		wheelView.isScrollingPerformed = true;
		wheelView.notifyScrollingListenersAboutStart();
	}

	@Override
	public void onScroll(int distance) {
		wheelView.doScroll(distance);
		int height = wheelView.getHeight();
		// The offset is clamped to plus or minus the view height, and reaching the clamp also
		// stops the scroller. For example, with height 300 an offset of 340 becomes 300 and the
		// fling ends.
		if (wheelView.scrollingOffset > height) {
			wheelView.scrollingOffset = height;
			wheelView.scroller.stopScrolling();
		} else if (wheelView.scrollingOffset < -height) {
			wheelView.scrollingOffset = -height;
			wheelView.scroller.stopScrolling();
		}
	}

	@Override
	public void onFinished() {
		// The flag guard pairs each end notification with a start, so a finish without a prior
		// start notifies nobody.
		if (wheelView.isScrollingPerformed) {
			wheelView.notifyScrollingListenersAboutEnd();
			wheelView.isScrollingPerformed = false;
		}
		
		wheelView.scrollingOffset = 0;
		wheelView.invalidate();
	}

	@Override
	public void onJustify() {
		// Offsets of 1 pixel or less are left alone. Otherwise the current offset is passed as the
		// scroll distance so the remainder is scrolled out.
		if (Math.abs(wheelView.scrollingOffset) > 1) {
			wheelView.scroller.scroll(wheelView.scrollingOffset, 0);
		}
	}
}
