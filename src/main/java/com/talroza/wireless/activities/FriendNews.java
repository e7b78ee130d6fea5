/*
 * Lists the posts of one user in a pull-to-refresh list: either the signed-in user or, when
 * started with which set to 5, the user named by the id and name extras. onCreate sets the title
 * from that choice and triggers a manual pull. onRefresh resets pageId to 0 while onLoadMore keeps
 * it, and both go through requestNews, which raises pageId before each request and lowers it when
 * the request or parsing fails. On finish, the activity reports RESULT_OK when the adapter says
 * its data changed.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.FriendNewsAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * ---------------------------------------------------
 * 名称：FriendNews.java
 * 描述：朋友动态列表
 * ---------------------------------------------------
 */
public class FriendNews extends BaseActivity implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
	RefreshListView listView;
	FriendNewsAdapter adapter;
	/** 空数据视图 */
	View emptyView;
	/** 列表数据 */
	List<ExamDiaryFrirendsNewsBean> newsList = new ArrayList<ExamDiaryFrirendsNewsBean>();
	/** 页码 */
	int pageId = 0;
	/** 请求的Url */
	String requestUrl = "";
	/** 跳转到此页的标记、标记为5时为查看其他朋友的动态，否则为我的动态  */
	int which = -1;
	/** 目标用户的ID、只有which=5时才有用，是查看其他用户动态的用户ID */
	int targetId = -1;
	/** 目标用户的名称、只有which=5时才有用，是查看其他用户动态的用户名称 */
	String targetName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_category);
		findViewById(R.id.btn_new).setVisibility(View.GONE);
		/*
		 * 取出which标记。标记为5时为查看其他朋友的动态，否则为我的动态
		 * */
		which = getIntent().getIntExtra("which", -1);
		// Both modes use the same address; only the id query parameter below tells them apart.
		requestUrl += TKOnlineApplication.URL_OTHER_DYNAS;
		if(which!=5){
			TextView titleView = (TextView) findViewById(R.id.layout_title);
			titleView.setText("我的"+"动态列表");
		}else {
			/* 取出targetId和name */
			targetId = getIntent().getIntExtra("id", -1);
			// String concatenation turns a missing name extra into the text null in the title.
			targetName += getIntent().getStringExtra("name");
			TextView titleView = (TextView) findViewById(R.id.layout_title);
			titleView.setText(targetName+"的动态列表");
		}
		listView = (RefreshListView) findViewById(R.id.catogory_list);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		adapter = new FriendNewsAdapter(this);
		listView.setAdapter(adapter);
		emptyView = getViewById(R.id.empty);
		// Starts the first load through the refresh callback, so pageId begins from 0.
		listView.pull2RefreshManually();
	}
	
	/**
	 * 结束下拉刷新和加载更多
	 */
	final void finishRefresh() {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void onLoadMore() {
		requestNews();
	}

	@Override
	public void onRefresh() {
		pageId = 0;
		requestNews();
	}
	
	/**
	 * 请求动态数据
	 */
	private void requestNews(){
		// Offline, the active indicator is ended and pageId is left as it was.
		if(!isNetworkConnected()){
			showToast(R.string.no_nerwork_connection);
			finishRefresh();
			return;
		}
		pageId ++;
		User user = UserAccount.getInstance().getUser();
		MyRequestParams params = new MyRequestParams();
		//查看自己的动态还是查看其他朋友的动态
		if(which==5){
			params.addQueryStringParameter("id", String.valueOf(targetId));
		}else {
			params.addQueryStringParameter("id", String.valueOf(user.id));
		}
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid", String.valueOf(pageId));
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				// Read before finishRefresh is called; true means this response answers a pull
				// refresh, so it replaces newsList instead of being appended.
				boolean refreshing = listView.isRefreshing();
				finishRefresh();
				String response = objectResponseInfo.result;
				try {
					if(response!=null){
						JSONObject obj = JSON.parseObject(response);
						if(obj!=null){
							JSONObject contentObj = JSON.parseObject(obj.getString("pageData"));
							int length = contentObj.getIntValue("length");
							List<ExamDiaryFrirendsNewsBean> objectList = JSON.parseArray(contentObj.getString("data"), ExamDiaryFrirendsNewsBean.class);
							// A length of 0 ends paging and leaves the rows already shown as they
							// were.
							if(length==0){
								listView.OnNothingLoaded();
								showToast(R.string.no_more);
							}else {
								if(refreshing){
									newsList.clear();
								}
								newsList.addAll(objectList);
								adapter.setData(newsList);
								// Fewer than 15 rows marks the last page; for example, pages of
								// 15, 15 and then 4 rows end paging after page 3.
								if(objectList.size()<15){
									listView.OnNothingLoaded();
								}
							}
						}
					}else{
						listView.OnNothingLoaded();
						showToast(R.string.no_more);
					}
				} catch (Exception e) {
					// The counter is rolled back so the same page is asked for on the next load.
					pageId --;
					listView.OnLoadMoreFailed();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				pageId --;
				finishRefresh();
				showToast(R.string.load_failed);
			}
		});
	}
	
	@Override
	public void finish() {
		// RESULT_OK is set only when the adapter reports a change, and the adapter's flag is
		// cleared before the activity closes.
		if (adapter.isChanged()) {
			setResult(RESULT_OK);
		}
		adapter.setIsChanged(false);
		super.finish();
	}
}
