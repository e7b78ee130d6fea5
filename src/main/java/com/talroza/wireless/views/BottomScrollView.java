/*
 * A ScrollView that passes over-scroll events to one registered listener, with a flag for whether
 * the vertical scroll was clamped at an edge. The superclass handles the scroll first, and then
 * onOverScrolled consults the listener.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑到底部listener监听ScrollView
 * 
 * 使用 ：
 * 
 * <pre>
 * xml中：
 *      &lt;com.talroza.wireless.views.BottomScrollView
 *	        android:layout_width="fill_parent"
 *	        android:layout_height="fill_parent">
 * java中：  
 *      mScrollView = (BottomScrollView) findViewById(R.id.scrollView);
 *      mScrollView.setOnScrollToBottomLintener(new OnScrollToBottomListener() {
 *			&#064;Override
 *			public void onScrollBottomListener(boolean isBottom) {
 *				if(isBottom){//滑到底部 }
 *			}
 *		});
 * </pre>
 */
public class BottomScrollView extends ScrollView {

	/**
	 * Holds a single listener; setting a new one replaces the old, and null turns reporting off.
	 */
	private OnScrollToBottomListener scrollListener;

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// An over-scroll clamped at the top has scrollY 0 and is skipped here, so a true clampedY
		// that reaches the listener means the scroll hit its maximum offset.
		if (scrollY != 0 && null != scrollListener) {
			scrollListener.onScrollBottomListener(clampedY);
		}
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		scrollListener = listener;
	}

	/**
	 * Callback fired from onOverScrolled with the clampedY flag.
	 */
	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}
}
