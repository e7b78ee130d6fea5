/*
 * Passes the post list response to the fragment, adding a toast on failure. When the request
 * finishes either way, it ends the loading state and sets the empty layout's error type to 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class SquarePostLoadListener extends OnHttpLoadListener {

  final SquarePostListFragment fragment;

  SquarePostLoadListener(final SquarePostListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String result) {
    fragment.handleResponse(result);
  }

  @Override
  public void onFailure(String result) {
    fragment.showToast(2131427703);
    fragment.handleResponse(result);
  }

  @Override
  public void onFinished() {
    super.onFinished();
    fragment.finishLoading();
    fragment.emptyLayout.setErrorType(4);
  }
}
