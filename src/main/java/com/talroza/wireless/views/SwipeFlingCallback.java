/*
 * Routes fling events of a card back to the SwipeFlingAdapterView and its adapter: exits are
 * reported to the adapter, and clicks reach the item click listener if one is set.
 */
package com.talroza.wireless.views;

class SwipeFlingCallback
  implements FlingCardListener.FlingListener
{
  final SwipeFlingAdapterView flingView;


  SwipeFlingCallback(SwipeFlingAdapterView paramSwipeFlingAdapterView)
  {
    this.flingView = paramSwipeFlingAdapterView;
  }

  public void onCardExited()
  {
    // When a card leaves, the adapter drops its first item, activeCard is cleared and a new layout
    // is requested, in that order.
    this.flingView.flingAdapter.removeFirstObjectInAdapter();
    this.flingView.activeCard = null;
    this.flingView.requestLayout();
  }

  public void leftExit(Object paramObject)
  {
    this.flingView.flingAdapter.onLeftCardExit(paramObject);
  }

  public void rightExit(Object paramObject)
  {
    this.flingView.flingAdapter.onRightCardExit(paramObject);
  }

  public void onClick(Object item)
  {
    // The clicked item is always reported with position 0.
    if (this.flingView.onItemClickListener != null)
      this.flingView.onItemClickListener.onItemClicked(0, item);
  }
}
