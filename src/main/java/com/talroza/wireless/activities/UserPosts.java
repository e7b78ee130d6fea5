/*
 * Shows a paged list of forum posts by the user whose id comes from the "id" extra, requesting 15
 * per page. pageid is reset to 0 on refresh or retry and incremented on every request, so each
 * call fetches the next page. Responses go to UserPostsCallback, and finishRefreshing ends the
 * loading state and both list indicators.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.PostListAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.PostInfo;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class UserPosts extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener,
		RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	/**
	 * Read from the "which" extra. The value 5 titles the screen with another user's name.
	 */
	private int source;

	private int userId;

	private String userName;

	private View loadingView;
	View retryView;
	PostListAdapter adapter;
	RefreshListView postList;
	List<PostInfo> posts = new ArrayList<PostInfo>();

	private void loadPosts() {
		// Incremented before building the request, so a reset to 0 asks for page 1.
		pageid++;

		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", String.valueOf(userId));
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));

		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}

		httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_FORUMLISTBYUSER, params,
				new UserPostsCallback(this));
	}

	View emptyView;
	private HttpUtils httpUtils;

	@Override
	protected void initView() {
		source = getIntent().getIntExtra("which", -1);
		userId = getIntent().getIntExtra("id", -1);
		userName = getIntent().getStringExtra("name");

		TextView titleText = (TextView) getViewById(R.id.titleText);

		// Source 5 shows "<name>的帖子". Every other value, including the missing-extra default -1,
		// shows "我的帖子".
		if (source == 5) {
			titleText.setText(userName + "的帖子");
		} else {
			titleText.setText("我的帖子");
		}

		postList = (RefreshListView) getViewById(R.id.listView);
		postList.setAutoLoadMore(true);
		postList.setOnRefreshListener(this);
		postList.setOnLoadListener(this);
		postList.setOnItemClickListener(this);
		loadingView = getViewById(R.id.loadingLayout);

		retryView = getViewById(R.id.retryLayout);
		retryView.setOnClickListener(this);
		retryView.setVisibility(View.GONE);

		emptyView = getViewById(R.id.emptyLayout);

		adapter = new PostListAdapter(this, posts);
		postList.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.retryLayout:
			if (isNetworkConnected()) {
				loadingView.setVisibility(View.VISIBLE);
				retryView.setVisibility(View.GONE);
				// A retry restarts from the first page, with the loading view shown and the retry
				// view hidden.
				pageid = 0;
				loadPosts();
			} else {
				showToast(R.string.error_io);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_posts);
		initView();
		loadPosts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isNetworkConnected()) {
			// List positions are offset by one from posts, so position 1 opens posts[0]. Positions
			// past the loaded posts are ignored.
			if (position <= posts.size()) {
				index = position - 1;
				Intent intent = new Intent(this, PostDetailActivity.class);
				intent.putExtra("PostInfo", posts.get(index));
				// Opened under request code 200, with the chosen index kept in index.
				startActivityForResult(intent, 200);
			}
		} else {
			showToast(R.string.error_io);
		}
	}

	@Override
	public void onLoadMore() {

		if (isNetworkConnected()) {
			loadPosts();
		} else {
			// Without a network connection, both indicators are stopped so the list does not stay
			// in a loading state.
			finishRefreshing();
			showToast(R.string.error_io);
		}
	}

	@Override
	public void onRefresh() {
		if (isNetworkConnected()) {
			pageid = 0;
			loadPosts();
		} else {
			finishRefreshing();
			showToast(R.string.error_io);
		}
	}

	/**
	 * 停止刷新
	 */
	final void finishRefreshing() {
		// Shows the list, hides the loading view and ends both the pull-to-refresh and load-more
		// indicators.
		loadingView.setVisibility(View.GONE);
		postList.setVisibility(View.VISIBLE);
		postList.onRefreshComplete();
		postList.onLoadMoreComplete();
	}

}
