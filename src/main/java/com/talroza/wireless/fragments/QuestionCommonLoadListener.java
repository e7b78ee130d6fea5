/*
 * Passes the other-answers page response to the fragment on both success and failure. It shows an
 * extra toast only when the failure is on a page after the first. Once the request finishes either
 * way, it hides the load-more spinner.
 */
package com.talroza.wireless.fragments;

import android.view.View;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 其他解答的监听器
 */
class QuestionCommonLoadListener extends OnHttpLoadListener {

  final QuestionCommonFragment fragment;

  QuestionCommonLoadListener(final QuestionCommonFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String result) {
    fragment.handleOtherAnswersResponse(result);
  }

  @Override
  public void onFailure(String result) {
    fragment.handleOtherAnswersResponse(result);
    if (fragment.otherAnswersPage > 1) {
      fragment.showToast(2131427701);
    }
  }

  @Override
  public void onFinished() {
    super.onFinished();
    fragment.loadMoreProgress.setVisibility(View.GONE);
  }
}
