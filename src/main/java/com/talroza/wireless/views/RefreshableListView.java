package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RefreshListView under the names the topic list uses. It has no load-more footer: the screen adds
 * its own and pages on scroll itself, and it sends the refresh request itself.
 */
public class RefreshableListView extends RefreshListView {

	public RefreshableListView(Context context) {
		super(context);
		setCanLoadMore(false);
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCanLoadMore(false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		setOnRefreshListener(listener);
	}

	/**
	 * 显示刷新头
	 */
	public void setViewStatusRefreshing() {
		startRefresh(true, false);
	}

	/**
	 * 进入刷新状态，刷新头不变
	 */
	public void setViewStatusRefreshingWithoutChangeHeaderView() {
		startRefresh(false, false);
	}

	public void onRefreshCompleteWithoutChangeHeaderView() {
		onRefreshComplete();
	}
}
