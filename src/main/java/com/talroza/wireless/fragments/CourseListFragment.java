/*
 * Pages through one category's courses in a RefreshListView, requesting 15 per page. initView
 * builds an empty list and adapter, fetches the first page and registers a broadcast receiver for
 * the teacher-course refresh action. Each load raises the inherited pageid before sending.
 * onCoursesLoaded, reached through CourseListCallback, appends the new courses or rolls pageid
 * back when the request fails. The receiver is unregistered in onDestroy.
 */
package com.talroza.wireless.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseDetail;
import com.talroza.wireless.adapters.CourseListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener{
	
	private RefreshListView listView;
	private String categoryId;
	List<CourseInfo> courses;
	CourseListAdapter adapter;
	private CourseRefreshReceiver refreshReceiver;
	private View loadingView;
	private View emptyView;
	/**
	 * Index into courses of the last tapped item, or -1 before any tap; it is public so other
	 * classes can read it.
	 */
	public int courseSelectedIndex = -1;
	
	/**
	 * Being an instance method, it needs an existing fragment to call; it returns a new one with
	 * the category id under "id", which initView reads back.
	 */
	public CourseListFragment newInstance(String id){
		CourseListFragment fragment = new CourseListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("id",id);
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_tutorial_list, null);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	@Override
	protected void initView() {
		// Arguments must have been set, as newInstance does, or getArguments returns null here.
		categoryId = getArguments().getString("id");
		listView = getViewById(R.id.listview);
		loadingView = getViewById(R.id.progressBar);
		emptyView = getViewById(R.id.empty_bg);
		// Pull-to-refresh is off and automatic load-more is on, so reaching the list end calls
		// onLoadMore.
		listView.setCanRefresh(false);
		listView.setAutoLoadMore(true);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		
		// The adapter is given the same list object that onCoursesLoaded appends to.
		courses = new ArrayList<CourseInfo>();
		adapter = new CourseListAdapter(getActivity(), courses, this);
		listView.setAdapter(adapter);
		
		loadCourses();
		
		// If initView runs again, the earlier receiver is unregistered first so only one stays
		// registered.
		if(refreshReceiver != null){
			getActivity().unregisterReceiver(refreshReceiver);
		}
		refreshReceiver = new CourseRefreshReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.talroza.wireless.refresh_teacher_course");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}
	
	private void loadCourses(){
		// pageid is raised before the request; failure paths in onCoursesLoaded lower it again so
		// the next load retries the same page.
		pageid += 1;
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", categoryId);
		params.addQueryStringParameter("pageid", pageid+"");
		params.addQueryStringParameter("pagesize", "15");
		http.send(HttpMethod.GET, AppConfig.URL_COURSES_BY_CATEGORY, params, new CourseListCallback(this));
	}
	
	final void onCoursesLoaded(String result){
		// The spinner and load-more state are cleared first, so they end even when the result is
		// empty or fails to parse.
		loadingView.setVisibility(View.GONE);
		listView.onLoadMoreComplete();
		LogUtils.d(result);
		if(!StringUtils.isEmpty(result)){
			try {
				JSONObject jsonObj = new JSONObject(result);
				if(jsonObj.getBoolean("success")){
					List<CourseInfo> _courses = JSON.parseArray(jsonObj.getString("data"), CourseInfo.class);
					if(_courses != null && _courses.size() > 0){
						courses.addAll(_courses);
						adapter.setData(courses);
					}else{
						// A successful but empty page only shows a toast and leaves pageid
						// advanced.
						showToast(R.string.no_data);
					}
					// The empty view is attached only after a successful response, so the
					// placeholder cannot appear while the first page is still loading.
					listView.setEmptyView(emptyView);
				}else{
					String message = jsonObj.getString("messages");
					pageid -= 1;
					showToast(message);
				}
				
			} catch (JSONException e) {
				pageid -= 1;
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions 1 to courses.size() map to courses, shifted by one; e.g. position 1 opens
		// courses.get(0).
		if (position > 0 && position <= courses.size()) {
			courseSelectedIndex = position - 1;
			Bundle bundle = new Bundle();
			bundle.putString("KEY_COURSEID", ""+courses.get(position - 1).getId());
			openActivity(CourseDetail.class, bundle);
		}
		
	}

	@Override
	public void onLoadMore() {
		// Without a network no request is sent, so pageid is not advanced.
		if(!isNetworkConnected()){
			showToast(R.string.network_error_message);
		}else{
			loadCourses();
		}
	}
	
	@Override
	public void onDestroy() {
		if(refreshReceiver != null){
			getActivity().unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

}
