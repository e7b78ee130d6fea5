/*
 * Lists, page by page, the users the current user follows, in a list with swipe menus.
 * requestIConcernList increments the shared pageId cursor, sends it with the page size to the
 * I-concern endpoint, and hands the response to a callback that holds this fragment. refreshData
 * and onRefresh reset the cursor to zero first, while onLoadMore continues from it. onCreateView
 * attaches a full-screen loading overlay to the activity, sets up the list and its swipe menu, and
 * loads the first page. finishLoading hides the overlay and ends the list's indicators.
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
import com.talroza.wireless.adapters.IConcernAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.swipemenu.RefreshSwipeListView;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class FragmentIConcern extends Fragment implements AdapterView.OnItemClickListener,RefreshSwipeListView.OnLoadMoreListener,RefreshListView.OnRefreshListener{

	
	private int pageSize = 10;
	/**
	 * Last page requested; a refresh resets it to 0, so the next request asks for page 1.
	 */
	int pageId = 0;// 页数
	private View loadingView;
	RefreshSwipeListView listView;
	IConcernAdapter adapter;
	List<User> users;
	
	
	
	private void requestIConcernList(){
		pageId++;
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("Pagesize", String.valueOf(pageSize));
		params.addQueryStringParameter("PageId", String.valueOf(pageId));
		HttpUtils httpUtils = new HttpUtils();
		// The static HttpUtils cache is cleared before each send, so a repeated page URL is
		// fetched again rather than served from cache.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_FRIEND_I_CONCERN, params, new IConcernCallBack(this));
	}
	
	private void setupSwipeMenu() {
		// Both the menu creator and the menu click listener receive this fragment so they can
		// reach its list and data.
		IConcernMenuCreator creator = new IConcernMenuCreator(this);
		listView.setMenuCreator(creator);
		// listener item click event
		listView.setOnMenuItemClickListener(new IConcernMenuItemClickListener(this));

	}
	
	private void refreshData(){
		// Unlike onRefresh, this hides the overlay when offline, because it runs right after
		// startLoadingStatus in onCreateView and no response would arrive to end the loading
		// state.
		if (!isNetworkConnected()) {
			showToast(R.string.network_warn);
			stopLoadingStatus();
			return;
		}
		pageId = 0;
		requestIConcernList();
	}
	
	final void finishLoading() {
		stopLoadingStatus();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	protected boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_iconcern, container, false);
		startLoadingStatus();
		// The view found must be a RefreshSwipeListView, or the cast throws ClassCastException.
		listView = (RefreshSwipeListView) rootView.findViewById(2131165654);
		listView.setAutoLoadMore(true);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		setupSwipeMenu();
		adapter = new IConcernAdapter(getActivity());
		users = new ArrayList<User>();
		listView.setAdapter(adapter);
		listView.isShowFootView(false);
		//这里需要进入fragment就请求一次数据
		refreshData();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onLoadMore() {

		// An offline load-more leaves pageId unchanged, so a retry asks for the same page.
		if (!isNetworkConnected()) {
			showToast(R.string.network_warn);
			return;
		}
		requestIConcernList();
	}

	@Override
	public void onRefresh() {
		if (!isNetworkConnected()) {
			showToast(R.string.network_warn);
			return;
		}
		pageId = 0;
		requestIConcernList();
	}

	protected void showToast(int messageId) {
		if(null != getActivity()){
			Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
		}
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
		// Created once and added over the whole activity content; later calls only show it again.
		if (loadingView == null) {
			loadingView = getActivity().getLayoutInflater().inflate(R.layout.load_layout, null);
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
