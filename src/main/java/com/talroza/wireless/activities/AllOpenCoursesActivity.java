/*
 * Shows a paged, pull-to-refresh list of open courses fetched 20 at a time from
 * AppConfig.URL_ALL_OPEN_COURSES. initView wires the list and starts the first load. onRefresh
 * resets the inherited page counter pageid to 0, while onLoadMore leaves it as is. Because
 * loadCourses increments pageid before each GET, a refresh always requests page 1.
 * handleCoursesResponse takes the JSON reply, fills the courses list that the adapter shows, and
 * decides whether more pages may exist.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.OpenCoursesAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DimenUtils;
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

public class AllOpenCoursesActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener{

	RefreshListView listView;
	EmptyLayout emptyLayout;
	
	private OpenCoursesAdapter adapter;
	/**
	 * One list is shared with the adapter; a page 1 response clears it and later pages append to
	 * it.
	 */
	private List<CourseInfo> courses = new ArrayList<CourseInfo>();
	/**
	 * Spacer added under the last item once paging ends. It is kept here so it is added only once
	 * and can be removed when a refresh returns page 1.
	 */
	private View footerSpacer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_closed_courses);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("精品公开课");
		emptyLayout = (EmptyLayout) getViewById(R.id.emptyLayout, true);
		emptyLayout.setErrorType(2);
		listView = (RefreshListView) getViewById(R.id.lv_closed_courses);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new OpenCoursesAdapter(this, courses);
		listView.setAdapter(adapter);
		loadCourses();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.emptyLayout:
			// Retries only when the empty layout is in state 10, the state set when a load leaves
			// the list empty. pageid is reset so that loadCourses asks for page 1.
			if (emptyLayout.getErrorState() == 10) {
				emptyLayout.setErrorType(2);
				pageid = 0;
				loadCourses();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		if(!TDevice.hasInternet()){
			// Without a network connection, the list's refresh indicator must still be closed, or
			// it keeps showing.
			listView.onRefreshComplete();
			showToast(R.string.tip_network_error);
		}else{
			pageid = 0;
			loadCourses();
		}
	}
	
	@Override
	public void onLoadMore() {
		if(!TDevice.hasInternet()){
			listView.onLoadMoreComplete();
			showToast(R.string.tip_network_error);
		}else{
			loadCourses();
		}
	}

	/**
	 * Increments pageid first, so callers set it to 0 for a fresh list or leave it alone to get
	 * the next page.
	 */
	private void loadCourses() {
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("pageid", pageid + "");
		httpUtil.send(HttpMethod.GET, AppConfig.URL_ALL_OPEN_COURSES, params, new OpenCoursesRequestCallBack(this));
	}

	final void handleCoursesResponse(String json) {
		if(!StringUtils.isEmpty(json)){
			try {
				JSONObject jsonObject = new JSONObject(json);
				if(jsonObject.getBoolean("success")){
					// Page 1 means a first load or a refresh, so old items go and both load-more
					// and the end spacer are reset.
					if(pageid==1){
						courses.clear();
						listView.setCanLoadMore(true);
						if(footerSpacer != null){
							listView.removeFooterView(footerSpacer);
							footerSpacer = null;
						}
					}
					String data = jsonObject.getString("data");
					List<CourseInfo> tmp = JSON.parseArray(data, CourseInfo.class);
					if(tmp != null && tmp.size() > 0){
						courses.addAll(tmp);
					}else{
						showToast(R.string.no_more);
					}
					adapter.setData(courses);
					if(adapter.getCount()==0){
						emptyLayout.setErrorType(10);
					}
					
					// Fewer items than pageid full pages means the last page was short. For
					// example, pageid 2 with 35 items is below 40, so paging stops and the spacer
					// is added.
					if(adapter.getCount() < pageid*20){
						listView.setCanLoadMore(false);
						if(footerSpacer == null){
							View view = new View(this);
							view.setLayoutParams(
									new AbsListView.LayoutParams(
											AbsListView.LayoutParams.MATCH_PARENT,
											DimenUtils.dip2px(this, 5)));
							listView.addFooterView(view);
							footerSpacer = view;
						}
					}
				}else{
					showToast(jsonObject.getString("messages"));
				}
			} catch (Exception e) {
				if(adapter.getCount()==0){
					emptyLayout.setErrorType(10);
				}
				e.printStackTrace();
			}
		}
	}

}
