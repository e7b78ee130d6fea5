/*
 * Moves the wheel's content. Touch moves go straight to the listener as pixel distances. Scrolls
 * started on the Scroller are polled by a main-thread Handler that re-posts a message to itself
 * until the animation ends. A scroll phase ends in justify, where the listener may start one more
 * short scroll. onStarted and onFinished each fire once per whole scroll, guarded by
 * isScrollingPerformed.
 */
package com.talroza.wireless.provincecity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 滚轮的滚动: turns drags and flings into distances for its listener (positive: the content moves
 * down), then asks the listener to justify the resting offset and reports the end.
 */
public class WheelScroller {

	public interface ScrollingListener {
		void onScroll(int distance);

		void onStarted();

		void onFinished();

		/**
		 * The scroll has stopped; the listener may scroll once more to settle on an item.
		 */
		void onJustify();
	}

	private static final int SCROLLING_DURATION = 400;
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private final ScrollingListener listener;
	private final GestureDetector gestureDetector;
	final Scroller scroller;
	int lastScrollY;
	private float lastTouchedY;
	private boolean isScrollingPerformed;

	private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// The Scroller runs from 0 towards distance, so a positive distance gives negative
			// deltas and the content moves up. For example, currY going from 0 to 30 reports -30.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				listener.onScroll(delta);
			}
			// Polling continues while the animation runs. A finished MESSAGE_SCROLL phase goes on
			// to justify, and a finished MESSAGE_JUSTIFY phase ends the whole scroll, so a
			// justifying scroll cannot trigger another justify.
			if (!scroller.isFinished()) {
				sendEmptyMessage(msg.what);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelScroller(Context context, ScrollingListener listener) {
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new ScrollerGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	/**
	 * Scrolls the content up by distance pixels over time ms (0: the default duration).
	 */
	public void scroll(int distance, int time) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
		// Tagged as the justify phase, so when it ends the scroll finishes; onJustify may call
		// scroll, and this stops that from looping.
		scheduleMessage(MESSAGE_JUSTIFY);
		startScrolling();
	}

	public void stopScrolling() {
		scroller.forceFinished(true);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchedY = event.getY();
			scroller.forceFinished(true);
			// A touch-down halts any running animation and drops pending poll messages, so
			// pressing stops the wheel where it is.
			animationHandler.removeCallbacksAndMessages(null);
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getY() - lastTouchedY);
			if (distance != 0) {
				startScrolling();
				listener.onScroll(distance);
				// lastTouchedY only moves when at least one whole pixel was reported, so sub-pixel
				// movements add up instead of being lost to the int cast.
				lastTouchedY = event.getY();
			}
			break;
		default:
			break;
		}
		// When the gesture detector does not consume the release, the wheel is justified right
		// away.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	void scheduleMessage(int message) {
		// Clearing pending messages first keeps a single poll loop alive.
		animationHandler.removeCallbacksAndMessages(null);
		animationHandler.sendEmptyMessage(message);
	}

	private void justify() {
		listener.onJustify();
		// If onJustify started no new scroll, the scroll ends here; otherwise the justify message
		// loop ends it later.
		if (scroller.isFinished()) {
			finishScrolling();
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			listener.onStarted();
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			listener.onFinished();
			isScrollingPerformed = false;
		}
	}
}
