/*
 * Shows a paged list of courses fetched from the my-course URL, 15 per page. initView builds the
 * list and its adapter, then asks for page 1. loadCourses increments the inherited page counter
 * pageid and sends a GET with a callback built around this activity. onCoursesResponse takes the
 * raw reply text and merges it into the shared courses list. Reaching the list end calls
 * onLoadMore for the next page, onRefresh sets pageid back to 0 so the next load is page 1 again,
 * and tapping a row opens CourseDetail with that course's id.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * - 我的课程列表
 */
public class MyCourses extends BaseActivity implements OnItemClickListener,OnLoadMoreListener,OnRefreshListener{
	
	private List<CourseInfo> courses;
	private CourseListAdapter courseAdapter;
	private RefreshListView courseListView;
	private View emptyView;
	private View loadingView;//加载显示
	/**
	 * pageid is incremented before the query is built, so it always names the page just requested;
	 * the reply handler uses it to choose between replacing and appending rows.
	 */
	private void loadCourses(){
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize",String.valueOf(15));
		params.addQueryStringParameter("pageid",String.valueOf(pageid));
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_MY_COURSE, params, new MyCoursesCallBack(this));
	}
	final void onCoursesResponse(String response){
		// Both list spinners are stopped before anything is parsed, so an empty or unparsable
		// reply still ends the loading state.
		finishRefreshing();
		loadingView.setVisibility(View.GONE);
		if(!StringUtils.isEmpty(response)){
			LogUtils.d(response);
			try {
				JSONObject result = new JSONObject(response);
				boolean success = result.getBoolean("success");
				if(success){
					String data = result.getString("data");
					List<CourseInfo> moreCourses = JSON.parseArray(data, CourseInfo.class);
					if(moreCourses==null||moreCourses.size()==0){
						showToast(R.string.no_data);
						// The empty view is attached only when nothing has loaded yet, so an empty
						// later page leaves earlier rows on screen.
						if(courses.size()==0){
							courseListView.setEmptyView(emptyView);
						}
					}else{
						// Page 1 replaces old rows, which matters after onRefresh has reset
						// pageid.
						if(pageid==1){
							courses.clear();
						}
						courses.addAll(moreCourses);
						courseAdapter.setData(courses);
						// A count below pageid*15 means the last page came back short. For
						// example, page 2 with 22 rows loaded gives 22 < 30, so paging stops.
						if(courseAdapter.getCount()<pageid*15){
							courseListView.setCanLoadMore(false);
						}
					}
				}else{
					showToast(result.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void finishRefreshing(){
		courseListView.onRefreshComplete();
		courseListView.onLoadMoreComplete();
	}
	@Override
	protected void initView() {
		super.initView();
		emptyView = getViewById(R.id.course_no_orders);
		courseListView = getViewById(R.id.my_course_list);
		loadingView = getViewById(R.id.progress_bar);
		courses = new ArrayList<CourseInfo>();
		courseAdapter = new CourseListAdapter(this, courses,null);
		courseListView.setAdapter(courseAdapter);
		courseListView.setAutoLoadMore(true);
		courseListView.setCanRefresh(false);
		courseListView.setOnRefreshListener(this);
		courseListView.setOnLoadListener(this);
		courseListView.setOnItemClickListener(this);
		loadCourses();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_list_activity);
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one, so position 0 is never a course, and positions past the
		// last course are ignored.
		if(position-1<0||position-1>=courses.size()){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("KEY_COURSEID", courses.get(position-1).getId()+"");
		openActivity(CourseDetail.class,bundle);
	}
	@Override
	public void onLoadMore() {
		// With no network no reply will arrive to close the spinners, so they are closed here.
		if(!isNetworkConnected()){
			finishRefreshing();
			showToast(R.string.warning_unconnect_network);
		}else{
			loadCourses();
		}
	}
	@Override
	public void onRefresh() {
		pageid = 0;
		loadCourses();
	}
}
