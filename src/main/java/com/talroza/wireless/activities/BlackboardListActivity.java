/*
 * Shows one teacher's blackboard posts in a pull-to-refresh list that fetches pages of 15 from the
 * server. requestPage advances the page counter pageid and sends the GET request. handleResponse
 * parses the JSON reply: on the first page it replaces the list, on later pages it appends, and it
 * then decides whether more pages remain. Refresh and the retry button reset pageid to 0 so the
 * next request is page 1, while load-more keeps counting. Tapping a row opens the detail screen,
 * and an edited post returned from it replaces the row stored at index.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.BlackboardAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/******************************************************************************
 * 功能描述：老师的更多黑板报列表Activity
*******************************************************************************/
public class BlackboardListActivity extends BaseActivity implements
		OnLoadMoreListener, OnRefreshListener, AdapterView.OnItemClickListener {
	/**
	 * 加载黑板报列表view
	 */
	private View loadingView;
	/**
	 * 显示黑板报列表view
	 */
	private RefreshListView listView;
	/**
	 * 显示空数据view
	 */
	private View emptyView;
	/**
	 * 重新加载view
	 */
	View retry;
	/**
	 * 黑板报列表adapter
	 */
	private BlackboardAdapter adapter;
	/**
	 * 当前老师
	 */
	private User teacher;
	/**
	 * 当前老师所有黑板报集合
	 */
	List<BlackboardInfo> blackboards = new ArrayList<BlackboardInfo>();


	/**
	 * 从服务器加载数据
	 */
	private void requestPage() {
		// pageid is raised before it is sent, so a counter reset to 0 requests page 1 and each
		// load-more asks for the next page.
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", teacher.getId() + "");
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		// Memory caching is off so a refresh gets fresh data; the reply goes to a
		// BlackboardLoadCallback built with this activity.
		httpUtil.send(HttpMethod.GET, AppConfig.URL_TEACHER_BLACKBOARD, params, new BlackboardLoadCallback(this));
	}
	
	/***
	 * json数据转为bean并处理
	 */
	final void handleResponse(String result) {
		// Runs before any parsing so the loading view, refresh header and load-more footer are
		// settled whether the reply is good, bad or empty.
		resetLoadingViews();
		if (!StringUtils.isEmpty(result)) {
			LogUtils.d(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("success").equals("true")) {
					// Page 1 replaces the list instead of adding to it, which is how refresh and
					// retry drop stale rows.
					if (pageid == 1) // 第一页时认为要刷新列表
						blackboards.clear();
					List<BlackboardInfo> datas = JSON.parseArray(jsonObject.getString("data"), BlackboardInfo.class);
					if (datas != null) {
						blackboards.addAll(datas);
					} else {
						// A null data array only shows the load-finished toast; the rows already
						// held are kept.
						showToast(R.string.load_finish);
					}

					adapter.setData(blackboards);
					// Fewer rows than pageid times 15 means the last page came back short: with
					// pageid 2 and 27 rows, 27 < 30 turns load-more off, while 30 rows leave it
					// on.
					if (adapter.getCount() < pageid * 15) {
						listView.setCanLoadMore(false);
					} else {
						listView.setCanLoadMore(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On a parse failure with no rows shown, the retry view is made visible and the
				// method returns before the empty view is attached; if rows are already shown they
				// stay.
				if (blackboards.isEmpty()) {
					// Shown instead of the empty view, which would lie under it.
					retry.setVisibility(View.VISIBLE);
					return;
				}
			}
			// Reached after any non-empty reply, whether or not success was true, so an empty list
			// then shows emptyView.
			listView.setEmptyView(emptyView);
		}
	}
	
	/**
	 * 恢复所有Views到初始状态
	 */
	private void resetLoadingViews(){
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		// The teacher extra must be present, because the title, the adapter and every request read
		// it.
		teacher = (User) getIntent().getSerializableExtra("teacher");
		TextView titleText = (TextView) getViewById(R.id.title_text);
		titleText.setText(teacher.getAlias()+"老师的黑板报");
		listView = (RefreshListView) getViewById(R.id.xListView);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		loadingView = getViewById(R.id.self_loadingview);
		retry = getViewById(R.id.self_tryagain);
		// Retry starts hidden and is shown only by handleResponse after a failed load with no
		// rows.
		retry.setOnClickListener(this);
		retry.setVisibility(View.GONE);
		emptyView = getViewById(R.id.empty);
		adapter = new BlackboardAdapter(this, blackboards,teacher);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 接收上个activity传递的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 11 carries an edited post; index was set by onItemClick before the detail
		// screen opened.
		if(resultCode == 11){
			BlackboardInfo info = (BlackboardInfo) data.getSerializableExtra("blackboardInfo");
			if(index < blackboards.size()){
				blackboards.set(index, info);
				// Only a change to the first row is broadcast, with the post under KEY_BLACKBOARD.
				if(index == 0){
					//发送广播更新老师主页的最新黑板报
					Intent intent = new Intent("com.talroza.wireless.refresh_teacher_blackboard");
					intent.putExtra("KEY_BLACKBOARD", info);
					sendBroadcast(intent);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_tryagain:
			if(!isNetworkConnected()){
				showToast(R.string.net_error);
			}else{
				loadingView.setVisibility(View.VISIBLE);
				retry.setVisibility(View.GONE);
				// Resetting to 0 makes requestPage fetch page 1, which also clears the old rows.
				pageid = 0;
				requestPage();
			}
			break;
		}
	}
	
	
	/**
	 * initView must run before requestPage, since the request reads the teacher that initView
	 * takes from the intent.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_book_record);
		initView();
		requestPage();
	}

	/***
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			// Even without a network the footer is stopped, so the list does not stay in its
			// loading state.
			resetLoadingViews();
			showToast(R.string.net_error);
		}else{
			requestPage();
		}
	}

	/***
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		if(!isNetworkConnected()){
			resetLoadingViews();
			showToast(R.string.net_error);
		}else{
			// Same reset as the retry button, so the fresh page 1 replaces the list.
			pageid = 0;
			requestPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of blackboards, so positions 1 to size map to rows 0 to
		// size - 1.
		if(position <= blackboards.size()){
			index = position - 1;
			Intent intent = new Intent(this, BlackboardDetailActivity.class);
			intent.putExtra("BlackboardInfo", blackboards.get(index));
			// Only even rows get a type, (index/2)%6: index 0 gives 0, index 4 gives 2, and index
			// 14 gives 7%6 = 1. Odd rows send no type.
			if(index % 2 == 0){
				intent.putExtra("type", (index/2)%6);
			}
			startActivityForResult(intent, 200);
		}
	}
}
