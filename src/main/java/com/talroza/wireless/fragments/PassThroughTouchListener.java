/*
 * Touch listener that returns false for every event, leaving each touch to the view's own
 * handling.
 */
package com.talroza.wireless.fragments;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {

  final QuestionCommonFragment2 fragment;

  PassThroughTouchListener(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return false;
  }

}
