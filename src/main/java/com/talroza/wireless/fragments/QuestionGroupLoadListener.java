/*
 * Passes the group's other-answers response to the fragment on both success and failure. It toasts
 * only when the failure comes while loading a page after the first. When the request finishes
 * either way, it hides the loading bar.
 */
package com.talroza.wireless.fragments;

import android.view.View;

import com.talroza.wireless.utils.OnHttpLoadListener;

class QuestionGroupLoadListener extends OnHttpLoadListener {

  final QuestionGroupFragment fragment;

  QuestionGroupLoadListener(final QuestionGroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String result) {
    fragment.handleOtherAnswersResponse(result);
  }

  @Override
  public void onFailure(String result) {
    fragment.handleOtherAnswersResponse(result);
    if (fragment.otherAnswerPage > 1) {
      fragment.showToast(2131427701);
    }
  }

  @Override
  public void onFinished() {
    super.onFinished();
    fragment.loadingBar.setVisibility(View.GONE);
  }

}
