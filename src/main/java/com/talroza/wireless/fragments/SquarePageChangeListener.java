/*
 * Keeps the banner dot row in step with the pager. On each page selection it enables the dot for
 * the new page, disables the dot for the previous page, and records the new position. The scroll
 * callbacks take no action.
 */
package com.talroza.wireless.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class SquarePageChangeListener implements OnPageChangeListener {

  public static final int STATE_IDLE = 0;
  public static final int STATE_DRAGGING = 1;
  public static final int STATE_SETTLING = 2;

  final SquareFragmentNew fragment;

  SquarePageChangeListener(final SquareFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    switch (state) {
    case STATE_IDLE:
      break;
    }

  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override
  public void onPageSelected(int postions) {
    // Positions are taken modulo the banner count, so page 7 with 3 banners maps to dot 1.
    fragment.bannerContainer.getChildAt(postions % fragment.banners.size()).setEnabled(true);
    fragment.bannerContainer.getChildAt(fragment.bannerPosition % fragment.banners.size())
        .setEnabled(false);
    fragment.bannerPosition = postions;
  }
}
