/*
 * Adapter view that places items in one row and scrolls by the offset mNextX. Each layout pass
 * drops all children, sums the widths of every item to get the scroll limit, then builds and
 * places only the items overlapping the view. Widths are measured once per position and cached
 * until the adapter reports a change. Touches feed a GestureDetector whose listener is given this
 * view. onDown stops the Scroller and onFling starts it, and while a fling runs each layout posts
 * another layout to move it on.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：各项从左到右排开，拖动或轻扫滚动，点击交给 OnItemClickListener。
 * Items keep the width they measure to; only the ones in view are built.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public interface OnScrollStateChangedListener {
		enum ScrollState {
			SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
		}
	}

	ListAdapter mAdapter;
	// 第一个子view在adapter中的位置
	int leftAdapterIndex;
	// 将要滚到的位置
	int mNextX;
	boolean flingEnabled = true;
	// 按下时正在惯性滚动，这次触摸不算点击
	boolean touchBlocked;
	OnClickListener clickListener;
	MotionEvent scrollStartEvent;
	MotionEvent scrollCurrentEvent;
	private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
	private boolean scrolling;
	private int maxX;
	/**
	 * Measured width per adapter position; cleared on every data change so changed items are
	 * measured again.
	 */
	private final SparseIntArray itemWidths = new SparseIntArray();
	private final Scroller flingTracker;
	private final GestureDetector gestureDetector;
	/**
	 * Both a change and an invalidation drop the cached widths and ask for a fresh layout.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemWidths.clear();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingTracker = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so it no longer calls back into this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(observer);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts scrolled to its first item.
		mNextX = 0;
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(0);
	}

	/**
	 * Scrolls the item to the left edge.
	 */
	@Override
	public void setSelection(int position) {
		int x = 0;
		for (int i = 0; i < position; i++) {
			// Sums the widths of the items before position, measuring any not yet cached; onLayout
			// then clamps the total to the scroll limit.
			x += itemWidth(i);
		}
		mNextX = x;
		requestLayout();
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
		// Once dragging, the parent, such as a vertical scroll view, is asked not to take the
		// gesture away.
		if (scrolling && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	void setCurrentScrollState(OnScrollStateChangedListener.ScrollState state) {
		scrollState = state;
	}

	void clearPressedState() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setPressed(false);
		}
	}

	/**
	 * Keeps a drag inside the list: it stops at either end.
	 */
	void handleScrollDelta(int delta) {
		mNextX = Math.max(0, Math.min(maxX, mNextX));
	}

	int getChildIndex(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Hit test in this view's coordinates; returns -1 when no child is under the point.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	boolean onDown(MotionEvent e) {
		// A touch that lands during a fling only stops it, and touchBlocked keeps it from pressing
		// an item.
		touchBlocked = !flingTracker.isFinished();
		flingTracker.forceFinished(true);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		int index = getChildIndex((int) e.getX(), (int) e.getY());
		if (index >= 0 && !touchBlocked) {
			getChildAt(index).setPressed(true);
		}
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The velocity is negated because a leftward swipe (negative velocity) moves the offset
		// forward; the fling stays within 0..maxX.
		flingTracker.fling(mNextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// On lift or cancel, pressed states and the drag flag are cleared. The state stays FLING
		// while the Scroller still runs, and onLayout sets it to idle when the fling ends.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			clearPressedState();
			setScrolling(false);
			if (flingTracker.isFinished()) {
				setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A drag is taken from the children; taps still reach them through onSingleTapConfirmed.
		gestureDetector.onTouchEvent(event);
		return scrolling;
	}

	private int itemWidth(int position) {
		// -1 marks a position not measured yet.
		int width = itemWidths.get(position, -1);
		if (width < 0) {
			// The width comes from a throwaway view built for this position; the view actually
			// shown is built again in onLayout.
			View child = mAdapter.getView(position, null, this);
			measureItem(child);
			width = child.getMeasuredWidth();
			itemWidths.put(position, width);
		}
		return width;
	}

	private void measureItem(View child) {
		LayoutParams lp = child.getLayoutParams();
		// Items take the list's full height, and either their set width or, when the width is not
		// positive (wrap, match or unset), their natural width.
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Every pass rebuilds the visible children from scratch, each with a null convert view.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		// Advances a running fling to its current position.
		if (flingTracker.computeScrollOffset()) {
			mNextX = flingTracker.getCurrX();
		}
		int width = right - left;
		int total = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			total += itemWidth(i);
		}
		// For example, items totaling 900 in a 600-wide view give a maxX of 300, and content
		// narrower than the view gives 0.
		maxX = Math.max(0, total - width);
		// At or beyond either end, the offset is clamped and any fling is stopped.
		if (mNextX <= 0 || mNextX >= maxX) {
			mNextX = Math.max(0, Math.min(maxX, mNextX));
			flingTracker.forceFinished(true);
		}
		// Stays -1 when no item is visible, as with an empty adapter.
		leftAdapterIndex = -1;
		int x = -mNextX;
		for (int i = 0; i < mAdapter.getCount() && x < width; i++) {
			int w = itemWidth(i);
			// Items ending at or left of 0 are skipped, and the loop stops once x reaches the
			// right edge. For example, with mNextX 150 and items 100 wide, item 0 spans -150..-50
			// and is skipped, and item 1 spans -50..50 and is the first shown.
			if (x + w > 0) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				// Missing params default to wrap width and full height.
				addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
				measureItem(child);
				child.layout(x, 0, x + w, bottom - top);
				if (leftAdapterIndex < 0) {
					leftAdapterIndex = i;
				}
			}
			x += w;
		}
		// While the Scroller runs, another layout is posted so the fling keeps moving; once it has
		// finished, a FLING state drops to IDLE.
		if (!flingTracker.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		} else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
			setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
	}
}
