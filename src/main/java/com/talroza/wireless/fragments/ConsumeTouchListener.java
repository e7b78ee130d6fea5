/*
 * Touch listener that returns true for every event, so the attached view consumes all touches and
 * its own touch handling never runs.
 */
package com.talroza.wireless.fragments;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

  final QuestionCommonFragment2 fragment;

  ConsumeTouchListener(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }

}
