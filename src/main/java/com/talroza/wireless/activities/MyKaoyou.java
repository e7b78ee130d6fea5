/*
 * Shows the signed-in user's friend list as a paged pull-to-refresh list, with auto load-more,
 * fetched with GET from prep/friend/order, 15 items per page. Refresh sets the inherited pageid to
 * 0, and each request increments it before sending, so a refresh asks for page 1 and each
 * load-more asks for the next page. A page-1 response replaces the list and later pages append to
 * it. A failed request steps pageid back so the same page is asked for again, and stopLoadData
 * ends both the refresh and load-more indicators.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.adapters.MyKaoyouAdapter;
import com.talroza.wireless.beans.FriendsInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyKaoyou extends BaseActivity implements RefreshListView.OnRefreshListener,RefreshListView.OnLoadMoreListener {

	
	private MyKaoyouAdapter adapter;
	private RefreshListView listView;
	private List<FriendsInfo> friendsInfoList = new ArrayList<FriendsInfo>();
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mykaoyou);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		emptyView = getViewById(R.id.layout_empty);
		listView = (RefreshListView)getViewById(R.id.listView);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.pull2RefreshManually();
		adapter = new MyKaoyouAdapter(this);
		listView.setAdapter(adapter);
	}
	
	public void addFriends(View v)
	{
		startActivity(new Intent(this, SearchList.class));
	}
	
	@Override
	public void onLoadMore() {

		if (!isNetworkConnected()) {
            showToast(R.string.toast_network_fail);
            stopLoadData();
        } else {
        	getMyKaoYouList();
        }
	}

	@Override
	public void onRefresh() {
		if (!isNetworkConnected()) {
            showToast(R.string.toast_network_fail);
            stopLoadData();
        } else {
        	// Reset to 0 because getMyKaoYouList increments before sending, so a refresh requests
        	// page 1 and its success clears the old rows.
        	pageid=0;
        	getMyKaoYouList();
        }
	}

	private void getMyKaoYouList() {
		// Incremented before the request: after a refresh 0 becomes 1, and a later load-more turns
		// 1 into 2.
		pageid++;
		User user = UserAccount.getInstance().getUser();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("Token", user.token);
		params.addQueryStringParameter("Pagesize", String.valueOf(15));
		params.addQueryStringParameter("PageId", String.valueOf(pageid));
		HttpUtils httpUtils=new HttpUtils();
		// Clears the static HttpUtils response cache before each send, so a repeated identical
		// GET, such as a second refresh of page 1, is not answered from it.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "prep/friend/order",params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Indicators are stopped before parsing, so they also end when the JSON lacks a
				// key and the catch below swallows the exception.
				stopLoadData();
				LogUtils.d(responseInfo.result);
				try {
					JSONObject jo=new JSONObject(responseInfo.result);
					if (jo.getString("success").equals("true")) {
						// The count is read as an int but kept as a float for the adapter's
						// setMaxCount.
						float maxCount=jo.getJSONObject("data").getJSONObject("friendMaxCount").getInt("count");
						List<FriendsInfo>newQuestionBeanList=JSON.parseArray(jo.getJSONObject("data").getJSONObject("orders").getString("data"),FriendsInfo.class);
						// Only a first-page response replaces the list; responses for later pages
						// append to what is already shown.
						if (pageid==1) {
							friendsInfoList.clear();
						}
						// A null or empty page leaves the accumulated list as it is and only shows
						// a toast.
						if (newQuestionBeanList!=null) {
							friendsInfoList.addAll(newQuestionBeanList);
							int size=newQuestionBeanList.size();
							if(size==0){
								showToast("没有数据啦");
							}
						}else{
							showToast("没有数据啦");
						}
						adapter.setMaxCount(maxCount);
						adapter.setData(friendsInfoList);
						// The empty view is attached only after the first successful response, so
						// it cannot appear while the first load is still running.
						listView.setEmptyView(emptyView);
					}else{
						// success is compared as a string, so a JSON boolean true also passes; any
						// other value shows the server's messages text.
						showToast(jo.getString("messages"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Steps back so the next load retries the same page; for example, if page 2 fails,
				// pageid returns to 1 and the next load-more asks for 2 again.
				pageid--;
				showToast(R.string.toast_network_fail);
				stopLoadData();
			}
		});
	}
	
	private void stopLoadData (){
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
}
