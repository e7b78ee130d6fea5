/*
 * Adapter observer for SwipeFlingAdapterView: both a data change and an invalidation trigger
 * requestLayout, so the view is laid out again.
 */
package com.talroza.wireless.views;

import android.database.DataSetObserver;

class SwipeAdapterObserver extends DataSetObserver
{
    final SwipeFlingAdapterView swipeView;

  SwipeAdapterObserver(SwipeFlingAdapterView paramSwipeFlingAdapterView)
  {
    this.swipeView = paramSwipeFlingAdapterView;
  }

  public void onChanged()
  {
    this.swipeView.requestLayout();
  }

  public void onInvalidated()
  {
    this.swipeView.requestLayout();
  }
}
