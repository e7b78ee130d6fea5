/*
 * Shows a paged list of courses of one type and fetches them over HTTP 20 at a time. The type
 * comes from the fragment arguments on first creation and from saved state after that. The first
 * load starts once the view exists and the fragment is visible, whichever happens last.
 * Pull-to-refresh, a tap on the error layout and a category-changed broadcast all reset `pageid`
 * to 0 before requesting, so the next response replaces the list. Load-more keeps `pageid` and
 * appends, and a tapped course opens either a web page or the course detail screen.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.adapters.CourseListAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseListFragmentNew extends BaseFragment implements OnItemClickListener,OnLoadMoreListener, OnRefreshListener{
	/**
	 * `setUserVisibleHint` can run before `onCreateView`, when the views are still null, so
	 * loading waits for this flag. `loadStarted` keeps visibility changes from starting the first
	 * load more than once.
	 */
	private boolean viewCreated = false;
	private boolean loadStarted = false;
	EmptyLayout emptyLayout;
	private CourseListAdapter adapter;
	private int courseType;
	private RefreshListView refreshList;
	private List<CourseInfo> courses;
	private CourseListFragmentNew.ReceiveBroadCast receiver;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_course_list, null);
		bindViews(view);
		viewCreated = true;
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a fresh start the type is read from the arguments; on restore it is read from the
		// value `onSaveInstanceState` wrote under the same key.
		if (savedInstanceState == null) {
			this.courseType = this.getArguments().getInt("type");
		} else {
			this.courseType = savedInstanceState.getInt("type");
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If the fragment is not visible yet, the first load is left to `setUserVisibleHint`.
		if (getUserVisibleHint()) {
			requestCourses();
		}
		// The receiver is registered once per instance, and `onDestroy` unregisters it.
		if (receiver == null) {
			receiver = new ReceiveBroadCast(CourseListFragmentNew.this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talroza.wireless.AbilityToGrow.categorychanged");
			getActivity().registerReceiver(receiver, filter);
		}
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated && !loadStarted) {
        	requestCourses();
        }
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", courseType);
	}
	
	private void bindViews(View view){
		emptyLayout = ViewHolder.get(view,R.id.error_layout);
		// Taps on the error layout reach `onClick`, which retries from page 1.
		emptyLayout.setOnClickListener(this);
		// 2: loading
		emptyLayout.setErrorType(2);
		refreshList = ViewHolder.get(view,R.id.refreshList);
		refreshList.setCanRefresh(true);
		refreshList.setCanLoadMore(true);
		refreshList.setAutoLoadMore(true);
		courses=new ArrayList<>();
		// The adapter gets the same `courses` list that `handleResponse` clears and fills.
		adapter=new CourseListAdapter(getActivity(), courses);
		refreshList.setAdapter(adapter);
		refreshList.setOnRefreshListener(this);
		refreshList.setOnLoadListener(this);
		// Adds a blank footer 10dp high as bottom spacing.
		View footerView = new View(getActivity());
		footerView.setLayoutParams(new AbsListView.LayoutParams(1, TDevice.dpToPixel(10f)));
		refreshList.addFooterView(footerView);
		refreshList.setOnItemClickListener(this);
	}
	
	/**
	 * `pageid` is incremented before the query is built, so callers set it to 0 to get page 1. For
	 * example, a refresh turns 0 into 1, and each later load-more asks for 2, 3 and so on.
	 */
	final void requestCourses() {
		loadStarted = true;
		pageid++;
		HttpUtil hu = new HttpUtil();
		hu.cacheInMemory(true);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("pageid", pageid+"");
		// Only types 10 to 13 add a `type` parameter; any other value sends the request without
		// one.
		switch (courseType) {
		case 10:
			params.addQueryStringParameter("type", "10");
			break;
		case 11:
			params.addQueryStringParameter("type", "11");
			break;
		case 12:
			params.addQueryStringParameter("type", "12");
			break;
		case 13:
			params.addQueryStringParameter("type", "13");
			break;
		default:
			break;
		}
		hu.send(HttpMethod.GET, AppConfig.URL_COURSES_COMMON, params,
				true, new CourseListLoadListener(this));
	}
    
	void handleResponse(String responseInfo){
		// An empty body shows the no-data state and leaves the current list as it is.
		if (StringUtils.isEmpty(responseInfo)) {
			// 3: no data
			emptyLayout.setErrorType(3);
			return;
		}
		try {
			JSONObject jsonResult=new JSONObject(responseInfo);
			if (jsonResult.getBoolean("success")) {
				List<CourseInfo> infos=JSON.parseArray(jsonResult.getString("data"), CourseInfo.class);
				// Page 1 replaces the whole list and turns load-more back on, in case an earlier
				// short page turned it off.
				if (pageid == 1) {
					courses.clear();
					refreshList.setCanLoadMore(true);
				}
				if (infos != null) {
					courses.addAll(infos);
					adapter.setData(courses);
				}
				// A page shorter than 20 means there are no more pages. For example, on page 3
				// with 45 items in total, 45 < 60, so load-more is turned off.
				if (adapter.getCount() < pageid * 20) {
					refreshList.setCanLoadMore(false);
				}
				if (adapter.getCount() == 0) {
					emptyLayout.setErrorType(3);
				}
			} else {
				// On a server failure the text under `messages` is shown and the error state is
				// set.
				showToast(jsonResult.getString("messages"));
				// 1: error
				emptyLayout.setErrorType(1);
			}
		} catch (Exception e) {
			emptyLayout.setErrorType(1);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.error_layout:
			// Taps are ignored while the layout already shows the loading state.
			if (emptyLayout.getErrorState() == 2){
				break;
			}
			pageid = 0;
			requestCourses();
			emptyLayout.setErrorType(2);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	public class ReceiveBroadCast extends BroadcastReceiver{
		final CourseListFragmentNew f;

		public ReceiveBroadCast(CourseListFragmentNew f2) {
			this.f = f2;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Touches the outer fragment's fields directly, with the same reset-and-reload steps
			// as `onRefresh`.
			pageid = 0;
			requestCourses();
			emptyLayout.setErrorType(2);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of `courses` indices. Positions past the list, such as the
		// spacer footer, are ignored.
		if (position - 1 >= courses.size()) {
			return;
		}
		CourseInfo course = courses.get(position-1);
		//跳转到课程详情
		if(!course.isIbuyed() && !StringUtils.isEmpty(course.getClickUrl()) && course.isAppointment()){
			Bundle bundle = new Bundle();
			bundle.putString("URL", course.getClickUrl());
			openActivity(WebViewActivity.class, bundle);
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("courseId", course.getId()+"");
			openActivity(CourseDetailNew.class, bundle);
		}
	}
	
	@Override
	public void onRefresh() {
		pageid = 0;
		requestCourses();
	}
	
	@Override
	public void onLoadMore() {
		// No reset here, so `requestCourses` asks for the page after the last one loaded.
		requestCourses();
	}
	
	/**
	 * Ends both the pull-to-refresh and the load-more indicators.
	 */
	final void finishRefreshing() {
		refreshList.onRefreshComplete();
		refreshList.onLoadMoreComplete();
	}
}
