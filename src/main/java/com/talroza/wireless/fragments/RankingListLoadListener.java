/*
 * Passes the ranking list response to the owning fragment. On failure it first shows a toast from
 * a string resource, then still passes the failure text to parseRankingResponse.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 网络监听类
 */
class RankingListLoadListener extends OnHttpLoadListener {

  final RankingListFragment fragment;

  RankingListLoadListener(final RankingListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String result) {
    fragment.parseRankingResponse(result);
  }

  @Override
  public void onFailure(String result) {
    fragment.showToast(2131427703);
    fragment.parseRankingResponse(result);
  }
}
