/*
 * Dialog button listener that ignores which button was pressed and passes every click to the
 * owning question fragment's confirmAction.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

class ActionDialogClickListener implements DialogInterface.OnClickListener {

  final QuestionCommonFragment2 fragment;

  ActionDialogClickListener(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.confirmAction();
  }

}
