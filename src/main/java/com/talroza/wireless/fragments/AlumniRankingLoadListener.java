/*
 * Sends the alumni ranking HTTP result to the owning fragment. On failure it first shows a toast
 * from a string resource, then still passes the failure text to onRankingsLoaded.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 网络监听类
 */
class AlumniRankingLoadListener extends OnHttpLoadListener {

  final AlumniRankingFragment fragment;

  AlumniRankingLoadListener(final AlumniRankingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String result) {
    fragment.onRankingsLoaded(result);
  }

  @Override
  public void onFailure(String result) {
    fragment.showToast(2131427703);
    fragment.onRankingsLoaded(result);
  }
}
