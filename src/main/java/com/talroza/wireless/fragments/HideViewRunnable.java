/*
 * Posted task that hides the question fragment's hint view and does nothing when that view is
 * null.
 */
package com.talroza.wireless.fragments;

import android.view.View;

/**
 * 隐藏view的任务
 */
class HideViewRunnable implements Runnable {

  final QuestionCommonFragment2 fragment; 
  
  HideViewRunnable(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void run() {
    if (fragment.hintView != null) {
      fragment.hintView.setVisibility(View.GONE);
    }
  }
  
}
