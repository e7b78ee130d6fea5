package com.talroza.wireless.views;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Gesture callbacks for HorizontalListView. They feed its scrolling, flinging and click dispatch.
 */
class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    public boolean onDown(MotionEvent e) {
        return this.listView.onDown(e);
    }

    /**
     * Returns true even when flinging is disabled, so the gesture is consumed either way.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(this.listView.flingEnabled) {
            this.listView.onFling(e1, e2, velocityX, velocityY);
        }

        return true;
    }

    /**
     * distanceX is the previous X minus the current X, so dragging left adds to mNextX. Each
     * scroll also cancels the pressed state and requests a layout.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.listView.setScrolling(true);
        this.listView.setCurrentScrollState(HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        this.listView.clearPressedState();
        this.listView.mNextX += (int) distanceX;
        this.listView.handleScrollDelta(Math.round(distanceX));
        this.listView.requestLayout();
        // Keeps both events of the current scroll on the list view.
        this.listView.scrollStartEvent=e1;
        this.listView.scrollCurrentEvent=e2;
        return true;
    }

    /**
     * A tap on a child goes to the item listener, with adapter index = child index +
     * leftAdapterIndex; child 2 with leftAdapterIndex 10 gives item 12. With no item listener or
     * no child hit, the view-level clickListener fires instead. Nothing fires while touchBlocked.
     */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.listView.clearPressedState();
        AdapterView.OnItemClickListener onItemClickListener = this.listView.getOnItemClickListener();
        int childIndex = this.listView.getChildIndex((int)e.getX(), (int)e.getY());
        if(childIndex >= 0 && !this.listView.touchBlocked) {
            View child = this.listView.getChildAt(childIndex);
            int adapterIndex = childIndex + this.listView.leftAdapterIndex;
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(this.listView, child, adapterIndex, this.listView.mAdapter.getItemId(adapterIndex));
                return true;
            }
        }

        if (this.listView.clickListener != null && !this.listView.touchBlocked) {
            this.listView.clickListener.onClick(this.listView);
        }
        return false;
    }

    /**
     * Haptic feedback plays only when the item long-click listener reports it
     * handled the press.
     */
    public void onLongPress(MotionEvent e) {
        this.listView.clearPressedState();
        int childIndex = this.listView.getChildIndex((int)e.getX(), (int)e.getY());
        if(childIndex >= 0 && !this.listView.touchBlocked) {
            View child = this.listView.getChildAt(childIndex);
            AdapterView.OnItemLongClickListener onItemLongClickListener = this.listView.getOnItemLongClickListener();
            if(onItemLongClickListener != null) {
                int adapterIndex = childIndex + this.listView.leftAdapterIndex;
                if(onItemLongClickListener.onItemLongClick(this.listView, child, adapterIndex, this.listView.mAdapter.getItemId(adapterIndex))) {
                    this.listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }

    }
}
