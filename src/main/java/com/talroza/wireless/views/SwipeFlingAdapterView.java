/*
 * Shows the first items of an adapter as a stack of cards and rebuilds the stack from the adapter
 * on every layout. setAdapter swaps the registered DataSetObserver and requests a layout. Only the
 * top card, item 0, gets a touch listener, and that listener reports through a callback tied to
 * this view.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 卡片堆：adapter的前几项叠放，最上面一张（第0项）可以左右滑走
 */
public class SwipeFlingAdapterView extends FrameLayout {
	private static final int MAX_VISIBLE = 3;

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}

	private Adapter adapter;
	private final DataSetObserver observer = new SwipeAdapterObserver(this);
	onFlingListener flingAdapter;
	OnItemClickListener onItemClickListener;
	View activeCard;

	public SwipeFlingAdapterView(Context context) {
		super(context);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			// The old adapter is unregistered so it stops notifying this view.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		requestLayout();
	}

	public void setFlingListener(onFlingListener listener) {
		flingAdapter = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * The cards are built again from the adapter on each layout: the first item on top, the
	 * next ones a little lower beneath it.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		removeAllViewsInLayout();
		activeCard = null;
		// At most three cards are shown, and none when there is no adapter or it is empty.
		int count = adapter == null ? 0 : Math.min(MAX_VISIBLE, adapter.getCount());
		int widthSpec = MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
		float offset = 8 * getResources().getDisplayMetrics().density;
		// Items are added from last to first, so item 0 is added last and drawn on top.
		for (int i = count - 1; i >= 0; i--) {
			View card = adapter.getView(i, null, this);
			ViewGroup.LayoutParams params = card.getLayoutParams();
			LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
					: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			addViewInLayout(card, -1, lp, true);
			measureChild(card, widthSpec, heightSpec);
			// Each deeper card sits 8 dp lower than the one above: at density 2, item 2 is 32 px
			// down.
			card.setTranslationY(i * offset);
		}
		super.onLayout(changed, left, top, right, bottom);
		if (count > 0) {
			// The last child added is item 0, which is the top card.
			activeCard = getChildAt(getChildCount() - 1);
			activeCard.setOnTouchListener(new FlingCardListener(activeCard, adapter.getItem(0), new SwipeFlingCallback(this)));
		}
	}
}
