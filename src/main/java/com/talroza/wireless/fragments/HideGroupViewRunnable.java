/*
 * Posted task that hides the group fragment's content view and does nothing when that view is
 * null.
 */
package com.talroza.wireless.fragments;

import android.view.View;

/**
 * 隐藏view的任务
 */
class HideGroupViewRunnable implements Runnable {

  final QuestionGroupFragment fragment;

  HideGroupViewRunnable(final QuestionGroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.contentView != null) {
      fragment.contentView.setVisibility(View.GONE);
    }
  }

}
