/*
 * Passes the banner response to the square fragment on both success and failure, so
 * handleBannerResponse must tell the two apart.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

class SquareLoadListener extends OnHttpLoadListener {

  final SquareFragmentNew fragment;

  SquareLoadListener(final SquareFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String result) {
    fragment.handleBannerResponse(result);
  }

  @Override
  public void onFailure(String result) {
    fragment.handleBannerResponse(result);
  }

}
