/*
 * Shows the user's courses from URL_MY_COURSE in a RefreshListView, 15 per page, with
 * pull-to-refresh and automatic load-more. loadCourses raises the inherited pageid and sends a GET
 * handled by MyCoursesLoadListener. parseResponse then merges a response into courses and decides
 * whether paging continues. initView builds the views and sends the first request. onRefresh
 * resets pageid to 0. onLoadMore sends the next page only when a network is connected.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseDetail;
import com.talroza.wireless.adapters.MyCourseAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程列表，每页15门，下拉刷新，滑到底部加载下一页
 */
public class MyCoursesFragment extends BaseFragment implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

	EmptyLayout emptyLayout;
	RefreshListView refreshListView;
	private View emptyView;
	private List<CourseInfo> courses;
	private MyCourseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated without a parent, so layout params on the root of
		// fragment_my_courses are not applied.
		return inflater.inflate(R.layout.fragment_my_courses, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = getViewById(R.id.emptylayout_my_courses);
		emptyLayout.setErrorType(2);
		emptyView = getViewById(R.id.empty_my_courses);
		refreshListView = getViewById(R.id.list_my_courses);
		courses = new ArrayList<CourseInfo>();
		adapter = new MyCourseAdapter(getActivity(), courses);
		refreshListView.setAdapter(adapter);
		refreshListView.setCanRefresh(true);
		refreshListView.setAutoLoadMore(true);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnLoadListener(this);
		refreshListView.setOnItemClickListener(this);
		loadCourses();
	}

	/**
	 * pageid is raised before sending, so the first call and every refresh ask for page 1.
	 */
	private void loadCourses() {
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		// The page size 15 must match the check in parseResponse that ends paging.
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		httpUtil.send(HttpMethod.GET, AppConfig.URL_MY_COURSE, params, new MyCoursesLoadListener(this));
	}

	/**
	 * Page 1 replaces the list. A page shorter than 15 ends paging; a text that is no JSON is only
	 * printed.
	 */
	final void parseResponse(String response) {
		// An empty response changes nothing, not the list and not the paging state.
		if (StringUtils.isEmpty(response)) {
			return;
		}
		LogUtils.d(response);
		try {
			JSONObject result = new JSONObject(response);
			if (result.getBoolean("success")) {
				// The envelope is read with org.json, while data is parsed with fastjson into
				// CourseInfo objects.
				List<CourseInfo> moreCourses = JSON.parseArray(result.getString("data"), CourseInfo.class);
				// pageid still holds the requested page here, so page 1 clears the old rows before
				// adding new ones, as happens on a refresh.
				if (pageid == 1) {
					courses.clear();
				}
				if (moreCourses != null) {
					courses.addAll(moreCourses);
				}
				adapter.setData(courses);
				// Load-more stays on only after a full page: 15 courses keep it on, while 9
				// courses or a null list turn it off.
				refreshListView.setCanLoadMore(moreCourses != null && moreCourses.size() >= 15);
				// The empty view is attached only when the list ends up empty. Nothing here
				// detaches it later.
				if (courses.size() == 0) {
					refreshListView.setEmptyView(emptyView);
				}
			} else {
				// When success is false, the server's messages text is shown and the list stays as
				// it was.
				showToast(result.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the list header, so row n is courses[n-1].
		if (position > 0 && position <= courses.size()) {
			Bundle bundle = new Bundle();
			// The id is passed as a string under KEY_COURSEID.
			bundle.putString("KEY_COURSEID", courses.get(position - 1).getId() + "");
			openActivity(CourseDetail.class, bundle);
		}
	}

	@Override
	public void onLoadMore() {
		// Without a network, the footer's loading state ends at once and pageid is not raised, so
		// the next try asks for the same page.
		if (!isNetworkConnected()) {
			refreshListView.onLoadMoreComplete();
			showToast(R.string.tip_network_err);
		} else {
			loadCourses();
		}
	}

	@Override
	public void onRefresh() {
		// pageid is set to zero because loadCourses raises it to 1 before sending. The old rows
		// are cleared only when page 1 arrives, so they stay on screen until then.
		pageid = 0;
		loadCourses();
	}
}
