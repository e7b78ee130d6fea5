/*
 * Lists, page by page, the users who follow either a given user or the current user. With an "id"
 * argument it queries the friends-by-id endpoint for that user; otherwise it queries the
 * concern-me endpoint. Both requests send Pagesize and PageId as query parameters and hand the
 * response to a callback that holds this fragment. pageId is the shared cursor: onRefresh resets
 * it to zero and each request increments it before sending, so the first request asks for page 1
 * and each load-more asks for the next page. A full-screen loading overlay is attached to the
 * activity and hidden again by finishLoading or a failed network check.
 */
package com.talroza.wireless.fragments;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ConcernMeAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class FragmentConcernMe extends Fragment implements AdapterView.OnItemClickListener,RefreshListView.OnLoadMoreListener,RefreshListView.OnRefreshListener{

	private int pageSize = 10;
	/**
	 * Last page requested; 0 means nothing has been requested since the last refresh.
	 */
	int pageId = 0;// 页数
	private Bundle extraBundle;
	private int userId;
	private View loadingView;
	RefreshListView listView;
	ConcernMeAdapter adapter;
	View emptyView;
	
	List<User> users;
	
	private void requestData(){
		
		// getInt returns 0 if the arguments lack "id".
		if(getArguments() != null){
			userId = getArguments().getInt("id");
			//如果有id，则直接传id到接口
			requestFriendsById();
		}else{
			requestConcernMe();
		}
	}
	/**
	 * 根据id请求
	 */
	private void requestFriendsById() {
		// The increment comes first: after onRefresh sets 0 this sends PageId=1, and two later
		// load-mores send 2 and 3.
		pageId++;
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", ""+userId);
		params.addQueryStringParameter("Pagesize", String.valueOf(pageSize));
		params.addQueryStringParameter("PageId", String.valueOf(pageId));
		HttpUtils httpUtils = new HttpUtils();
		// The static HttpUtils cache is cleared before each send, so a repeated GET such as page 1
		// after a refresh is fetched again rather than served from cache.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_FRIENDS_BY_ID, params, new FriendsByIdCallBack(this));
		
	}
	
	/**
	 * 直接请求关注我的人
	 */
	private void requestConcernMe() {
		pageId++;
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("Pagesize", String.valueOf(pageSize));
		params.addQueryStringParameter("PageId", String.valueOf(pageId));
		
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_FRIEND_CONCERN_ME, params, new ConcernMeCallBack(this));
		
	}
	
	
	
	/**
	 * Ends a request cycle however it started: hides the overlay and clears both the refresh and
	 * the load-more indicators of the list.
	 */
	final void finishLoading() {
		stopLoadingStatus();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	
	protected boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives null and thus false; a connection still being set up counts as
		// connected.
		return ni != null && ni.isConnectedOrConnecting();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_concern, container, false);
		startLoadingStatus();
		listView = (RefreshListView) rootView.findViewById(R.id.lv_concern_list);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		// Pull-to-refresh is disabled for the user, yet onRefresh is still called directly below
		// to load the first page.
		listView.setCanRefresh(false);
		//这里需要进入fragment就请求一次数据
		onRefresh();
		adapter = new ConcernMeAdapter(getActivity());
		users = new ArrayList<User>();
		listView.setAdapter(adapter);
		emptyView = rootView.findViewById(R.id.empty);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onLoadMore() {

		// An offline load-more leaves pageId unchanged, so a retry asks for the same next page.
		if (!isNetworkConnected()) {
			showToast(R.string.network_warn);
			return;
		}
		requestData();
	}

	@Override
	public void onRefresh() {
		// An offline refresh hides the overlay started in onCreateView, since no response callback
		// will follow.
		if (!isNetworkConnected()) {
			showToast(R.string.network_warn);
			stopLoadingStatus();
			return;
		}
		pageId = 0;
		requestData();
	}

	protected void showToast(int messageId) {
		Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String message) {
		if (null != message && null != getActivity()) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Shows the loading overlay.
	 */
	public void startLoadingStatus(boolean... businessDatas) {
		// Created once and added over the whole activity content rather than the fragment's own
		// layout; later calls only make it visible again. Here the overlay's progress bar is
		// hidden.
		if (loadingView == null) {
			loadingView = getActivity().getLayoutInflater().inflate(R.layout.load_layout, null);
			View view = loadingView.findViewById(R.id.progressBar);
			view.setVisibility(View.GONE);
			loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			getActivity().addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		if(loadingView.getVisibility() != View.VISIBLE){
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	public void stopLoadingStatus() {
		if (loadingView != null) {
			if(loadingView.getVisibility() != View.GONE){
				loadingView.setVisibility(View.GONE);
			}
		}
	}
	
}
