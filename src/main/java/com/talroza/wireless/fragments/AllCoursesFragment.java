/*
 * Shows a paged, pull-to-refresh list of courses loaded from URL_SQUARE_COURSE, 20 per page. It
 * uses the inherited pageid counter: each load increments it, a refresh resets it to 0 first, and
 * a failed request decrements it so the same page is fetched again. Tapping a course records its
 * index in the static lastposition and opens a detail screen. When an order succeeds, the fragment
 * broadcasts the course id, and its registered PaySuccessReceiver marks that course as bought. The
 * receiver is registered in initView and unregistered in onDestroy.
 */
package com.talroza.wireless.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.activities.RecordVideoDetailActivity;
import com.talroza.wireless.adapters.AllCoursesAdapterNew;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.OrderCreateUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllCoursesFragment extends BaseFragment implements AdapterView.OnItemClickListener,OrderCreateUtil.OnOrderCreater,RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener{
	
	EmptyLayout emptyLayout;
	RefreshListView listView;
	AllCoursesAdapterNew adapter;
	List<CourseInfo> courses = new ArrayList<CourseInfo>();
	

	private AllCoursesFragment$PaySuccessReceiver payReceiver;
	
	/**
	 * Static so the receiver can read the row tapped last; -1 means no row.
	 */
	public static int lastposition = -1;
	private ProgressDialog progressDialog;
	
	@Override
	public void onLoadMore() {
		if(!TDevice.hasInternet()){
			listView.onLoadMoreComplete();
			showToast(R.string.tip_no_internet);
			return;
		}
		loadCourses();
	}

	@Override
	public void onRefresh() {
		if(!TDevice.hasInternet()){
			listView.onRefreshComplete();
			showToast(R.string.tip_no_internet);
			return;
		}
		// With pageid at 0, the increment in loadCourses makes it 1, and handleCourseData clears
		// the old list on page 1.
		pageid = 0;
		loadCourses();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadCourses();
	}
	
	private void loadCourses(){
		// Incremented before the request so the query sends the page being loaded.
		pageid += 1;
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("pageid", ""+pageid);
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SQUARE_COURSE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responInfo) {
						// Load-more is turned back on for every success, and handleCourseData may
						// turn it off again.
						listView.setCanLoadMore(true);
						handleCourseData(responInfo.result);
						listView.onLoadMoreComplete();
						listView.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the increment so the next attempt asks for the same page.
						pageid -= 1;
						listView.onLoadMoreComplete();
						listView.onRefreshComplete();
						if(adapter.getCount() == 0){
							emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						}
					}
				});
	}

	final void handleCourseData(String result) {
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getBoolean("success")) {
					// Page 1 replaces the list, and any later page appends to it.
					if (pageid == 1) {
						courses.clear();
					}
					List<CourseInfo> list = JSON.parseArray(obj.getString("data"), CourseInfo.class);
					if (list != null && list.size() > 0) {
						courses.addAll(list);
					}else{
						// An empty or missing data array shows a no-more tip, and the list is left
						// as it was.
						showToast(R.string.tip_no_more);
					}
					adapter.setData(courses);
					if (adapter.getCount() == 0) {
						// Error type 10 is the state that onClick checks before it retries.
						emptyLayout.setErrorType(10);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
					// Fewer items than a full set of pages means the last page came back short, so
					// load-more stops. For example, 45 items on page 3 is less than 60.
					if (adapter.getCount() < pageid * 20) {
						listView.setCanLoadMore(false);
					}
					
				} else {
					showToast(obj.getString("messages"));
				}
			} catch (Exception e) {
				// A parse failure shows the error state only when nothing is displayed yet.
				if (adapter.getCount() == 0) {
					emptyLayout.setErrorType(10);
				}
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void initView() {
		super.initView();
		emptyLayout = (EmptyLayout) getViewById(R.id.empty_layout, true);
		emptyLayout.setErrorType(2);
		listView = (RefreshListView) getViewById(R.id.xlist);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		adapter = new AllCoursesAdapterNew(getActivity(),courses,1);
		listView.setAdapter(adapter);
		// Registered once per fragment instance, and paired with unregisterReceiver in onDestroy.
		if (payReceiver == null) {
			payReceiver = new AllCoursesFragment$PaySuccessReceiver(this);
			IntentFilter filter = new IntentFilter("com.talroza.wireless.refresh_teacher_course");
			filter.addAction("com.talroza.wireless.bind_phone_success_all_courses");
			getActivity().registerReceiver(payReceiver, filter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.allcourses_fragment, null);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_layout:
			// Retries from page 1 only when the empty layout is in the state that handleCourseData
			// sets on failure.
			if(emptyLayout.getErrorState() == 10){
				emptyLayout.setErrorType(2);
				pageid = 0;
				loadCourses();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(!TDevice.hasInternet()){
			showToast(R.string.tip_no_internet);
			return;
		}
		// List position 0 is not a course, so course index is position - 1 and positions past
		// courses.size() are ignored.
		if(position<=0 || position>courses.size()){
			return;
		}
		lastposition = position-1;
		CourseInfo course = courses.get(lastposition);
		Bundle bundle = new Bundle();
		// Type 1 courses open CourseDetailNew with "KEY_COURSEID"; all other types open
		// RecordVideoDetailActivity with "courseId".
		if(course.getType()==1){
			bundle.putSerializable("KEY_COURSEID", course.getId()+"");
			openActivity(CourseDetailNew.class,bundle);
		}else{
			bundle.putSerializable("courseId", course.getId()+"");
			openActivity(RecordVideoDetailActivity.class,bundle);
		}
		
	}

	@Override
	public void onSuccess(String orderno, int courseid, boolean isTry) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		showToast("购买成功");
		// This broadcast is handled by PaySuccessReceiver, which marks the course bought in the
		// list.
		Intent intent = new Intent("com.talroza.wireless.refresh_teacher_course");
		intent.putExtra("KEY_COURSE_ID", courseid);
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onFailure(String errmsg) {
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		showToast(errmsg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(getActivity()!=null && payReceiver!=null){
			getActivity().unregisterReceiver(payReceiver);
		}
	}
	
}
