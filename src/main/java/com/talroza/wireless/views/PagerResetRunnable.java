/*
 * Resets the CustomViewPager's scroll state to 0 and then repopulates it, in that order.
 */
package com.talroza.wireless.views;

class PagerResetRunnable
  implements Runnable
{
  final CustomViewPager pager;

  PagerResetRunnable(CustomViewPager paramCustomViewPager)
  {
    this.pager = paramCustomViewPager;
  }

  public void run()
  {
	  this.pager.setScrollState(0);
    this.pager.populate();
  }
}
