/*
 * Dialog button listener that only closes the dialog, whichever button is pressed, and takes no
 * action on the question fragment.
 */
package com.talroza.wireless.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

  final QuestionCommonFragment2 fragment;

  DismissDialogListener(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}
