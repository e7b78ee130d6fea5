/*
 * Turns a swipe into a vertical fling on a WheelScroller. onScroll only consumes the event, while
 * onFling starts the fling on the scroller's inner scroller and schedules a message to drive it.
 */
package com.talroza.wireless.provincecity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollerGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	* Constructor
	*/
	ScrollerGestureListener(WheelScroller scroller) {
	this.scroller = scroller;
	}
	
	final WheelScroller scroller;
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	        return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	 // lastScrollY is reset to 0 so the fling starts at y 0. The velocity is negated, so an upward
	 // swipe (negative velocityY) makes y grow. The vertical bounds of plus and minus
	 // Integer.MAX_VALUE leave the fling practically unbounded.
	 scroller.lastScrollY = 0;
	 scroller.scroller.fling(0, scroller.lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 scroller.scheduleMessage(0);
	 return true;
	}
	}
