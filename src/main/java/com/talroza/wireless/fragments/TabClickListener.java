/*
 * Click listener bound to one tab index, which moves the square fragment's view pager to that
 * index through the adapter's fragment reference.
 */
package com.talroza.wireless.fragments;

import android.view.View;

class TabClickListener implements View.OnClickListener {

  final SquareTabAdapter adapter;
  final int position;
  
  TabClickListener(final SquareTabAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public void onClick(View v) {
    adapter.fragment.viewPager.setCurrentItem(position);
  }

}
