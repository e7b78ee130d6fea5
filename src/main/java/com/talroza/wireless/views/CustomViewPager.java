package com.talroza.wireless.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 分页容器：页由 PagerAdapter 提供，拖动或轻扫翻页，松手后滑到最近的页。
 *
 * The current page and one page on each side are kept. A subclass may set vertical to page top
 * to bottom. Children added outside populate() (declared in a layout) are decor views: they stay
 * in place over the pages and are drawn on top.
 */
public class CustomViewPager extends ViewGroup {
	private static final int MIN_FLING_VELOCITY = 400;// dp/s
	private static final int SNAP_DURATION = 400;
	private static final int OFFSCREEN_PAGES = 1;

	PagerAdapter adapter;
	int curItem;
	// 竖向翻页
	protected boolean vertical;
	private final ArrayList<PagerItemInfo> items = new ArrayList<PagerItemInfo>();
	private final ItemOrderComparator itemOrder = new ItemOrderComparator();
	private final ViewLayoutComparator drawOrder = new ViewLayoutComparator();
	private final ArrayList<View> drawingChildren = new ArrayList<View>();
	private final Runnable resetRunnable = new PagerResetRunnable(this);
	private Scroller scroller;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private ViewPager.OnPageChangeListener pageListener;
	private boolean populating;
	private int restoredItem = -1;

	private int touchSlop;
	private int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private boolean dragging;
	private float downMain;
	private float downCross;
	private float lastMain;

	public CustomViewPager(Context context) {
		super(context);
		init(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		minFlingVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
		setChildrenDrawingOrderEnabled(true);
		ViewCompat.setAccessibilityDelegate(this, new CustomViewPagerAccessibilityDelegate(this));
	}

	public void setAdapter(PagerAdapter newAdapter) {
		if (adapter != null) {
			adapter.startUpdate(this);
			for (PagerItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.object);
			}
			adapter.finishUpdate(this);
			items.clear();
			scrollToMain(0);
		}
		adapter = newAdapter;
		curItem = 0;
		if (adapter != null) {
			if (restoredItem >= 0) {
				curItem = Math.min(restoredItem, Math.max(0, adapter.getCount() - 1));
				restoredItem = -1;
			}
			populate();
		}
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return curItem;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/**
	 * 滑动到指定页；尚未布局时直接跳过去
	 */
	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, pageSize() > 0);
	}

	private void setCurrentItemInternal(int item, boolean smooth) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != curItem;
		curItem = item;
		populate();
		int dest = item * pageSize();
		int delta = dest - mainScroll();
		if (smooth && delta != 0) {
			setScrollState(ViewPager.SCROLL_STATE_SETTLING);
			if (vertical) {
				scroller.startScroll(0, mainScroll(), 0, delta, SNAP_DURATION);
			} else {
				scroller.startScroll(mainScroll(), 0, delta, 0, SNAP_DURATION);
			}
			invalidate();
		} else {
			scroller.abortAnimation();
			scrollToMain(dest);
			pageScrolled();
			setScrollState(ViewPager.SCROLL_STATE_IDLE);
		}
		if (changed && pageListener != null) {
			pageListener.onPageSelected(item);
		}
	}

	void setScrollState(int state) {
		if (scrollState == state) {
			return;
		}
		scrollState = state;
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Creates the pages around the current one through the adapter and destroys those further
	 * away.
	 */
	void populate() {
		if (adapter == null) {
			return;
		}
		populating = true;
		adapter.startUpdate(this);
		int first = Math.max(0, curItem - OFFSCREEN_PAGES);
		int last = Math.min(adapter.getCount() - 1, curItem + OFFSCREEN_PAGES);
		for (Iterator<PagerItemInfo> it = items.iterator(); it.hasNext();) {
			PagerItemInfo ii = it.next();
			if (ii.position < first || ii.position > last) {
				adapter.destroyItem(this, ii.position, ii.object);
				it.remove();
			}
		}
		for (int position = first; position <= last; position++) {
			if (infoForPosition(position) == null) {
				PagerItemInfo ii = new PagerItemInfo();
				ii.position = position;
				ii.object = adapter.instantiateItem(this, position);
				items.add(ii);
			}
		}
		Collections.sort(items, itemOrder);
		PagerItemInfo current = infoForPosition(curItem);
		adapter.setPrimaryItem(this, curItem, current != null ? current.object : null);
		adapter.finishUpdate(this);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			for (PagerItemInfo ii : items) {
				if (!lp.isDecor && adapter.isViewFromObject(child, ii.object)) {
					lp.position = ii.position;
				}
			}
		}
		populating = false;
		requestLayout();
	}

	private PagerItemInfo infoForPosition(int position) {
		for (PagerItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private int pageSize() {
		return vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
				: getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int mainScroll() {
		return vertical ? getScrollY() : getScrollX();
	}

	private void scrollToMain(int value) {
		if (vertical) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
	}

	private float main(MotionEvent ev) {
		return vertical ? ev.getY() : ev.getX();
	}

	private float cross(MotionEvent ev) {
		return vertical ? ev.getX() : ev.getY();
	}

	private void pageScrolled() {
		int size = pageSize();
		if (pageListener != null && size > 0) {
			int position = mainScroll() / size;
			int offsetPixels = mainScroll() - position * size;
			pageListener.onPageScrolled(position, (float) offsetPixels / size, offsetPixels);
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return !vertical && canScrollPages(direction);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return vertical && canScrollPages(direction);
	}

	private boolean canScrollPages(int direction) {
		return adapter != null && (direction < 0 ? curItem > 0 : curItem < adapter.getCount() - 1);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!checkLayoutParams(params)) {
			params = generateLayoutParams(params);
		}
		((LayoutParams) params).isDecor = !populating;
		super.addView(child, index, params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int pageHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (((LayoutParams) child.getLayoutParams()).isDecor) {
				measureChild(child, widthSpec, heightSpec);
			} else {
				child.measure(widthSpec, heightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = pageSize();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft();
			int top = getPaddingTop();
			if (lp.isDecor) {
				left += getScrollX();
				top += getScrollY();
			} else if (vertical) {
				top += lp.position * size;
			} else {
				left += lp.position * size;
			}
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		// 尺寸变化后停在当前页
		if (changed && scroller.isFinished()) {
			scrollToMain(curItem * size);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).isDecor) {
				child.offsetLeftAndRight(l - oldl);
				child.offsetTopAndBottom(t - oldt);
			}
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (i == 0) {
			drawingChildren.clear();
			for (int c = 0; c < childCount; c++) {
				drawingChildren.add(getChildAt(c));
			}
			Collections.sort(drawingChildren, drawOrder);
		}
		return indexOfChild(drawingChildren.get(i));
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollToMain(vertical ? scroller.getCurrY() : scroller.getCurrX());
			pageScrolled();
			invalidate();
			if (scroller.isFinished()) {
				post(resetRunnable);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downMain = lastMain = main(ev);
			downCross = cross(ev);
			// A touch during the settle catches the pages where they are.
			if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
				scroller.abortAnimation();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			downMain = lastMain = main(ev);
			downCross = cross(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (dragging) {
				int max = (adapter.getCount() - 1) * pageSize();
				int target = Math.max(0, Math.min(max, mainScroll() + (int) (lastMain - main(ev))));
				lastMain = main(ev);
				scrollToMain(target);
				pageScrolled();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && pageSize() > 0) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
				int page = mainScroll() / pageSize();
				float offset = (float) (mainScroll() - page * pageSize()) / pageSize();
				// A fling turns to the page it points at; a slow release goes to the nearer page.
				int next = Math.abs(velocity) > minFlingVelocity ? (velocity < 0 ? page + 1 : page) : Math.round(page + offset);
				setCurrentItemInternal(next, true);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				setCurrentItemInternal(curItem, true);
			}
			endDrag();
			break;
		}
		return true;
	}

	private void checkStartDrag(MotionEvent ev) {
		float distance = Math.abs(main(ev) - downMain);
		if (!dragging && distance > touchSlop && distance > Math.abs(cross(ev) - downCross)) {
			lastMain = main(ev);
			startDrag();
		}
	}

	private void startDrag() {
		dragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = curItem;
		if (adapter != null) {
			state.adapterState = adapter.saveState();
		}
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		if (adapter != null) {
			adapter.restoreState(saved.adapterState, saved.loader);
			setCurrentItemInternal(saved.position, false);
		} else {
			restoredItem = saved.position;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		boolean isDecor;
		// 页的位置
		int position;

		LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}

		LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	public static class SavedState extends BaseSavedState {
		@SuppressWarnings("unchecked")
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new CustomViewPagerSavedStateCreator());
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}
	}
}
