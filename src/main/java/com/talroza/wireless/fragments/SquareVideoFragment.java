/*
 * Shows the teaching-video square: a pull-to-refresh, auto-paging list of videos fetched 15 at a
 * time. onActivityCreated runs initView, which wires the list, sends the first request and
 * registers a VideoNotifyReceiver on the host activity; onDestroy unregisters it. loadPage
 * advances the inherited pageid and passes this fragment to a VideoLoadCallback, which can reach
 * finishRefresh and setData.
 */
package com.talroza.wireless.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.SquareVideoAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.VideoInfo;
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

/**
 * @Description: 教学视频广场
 */
public class SquareVideoFragment extends BaseFragment
											implements OnLoadMoreListener,
											OnRefreshListener{
	private RefreshListView listView;
	SquareVideoAdapter adapter;
	List<VideoInfo> videos;
	/**
	 * Registered on the activity in initView and unregistered in onDestroy; it is built with a
	 * reference to this fragment.
	 */
	private VideoNotifyReceiver notifyReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.fragment_square_video, null);
	}

	private void loadPage(){
		// Advanced before sending, so after onRefresh sets 0 the request is for page 1.
		pageid ++;
		HttpUtil httpUtil = new HttpUtil( );
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", "15");
		params.addQueryStringParameter("pageid", ""+pageid);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_SQUARE_VIDEO, params, new VideoLoadCallback(this));
	}
	

	final void finishRefresh(){
		listView.onRefreshComplete();//顶部下拉结束
		listView.onLoadMoreComplete();//底部上拉结束
	}
	
	@Override
	protected void initView() {
		super.initView();
		listView = getViewById(R.id.lv_video);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		videos = new ArrayList<VideoInfo>();
		adapter = new SquareVideoAdapter(getActivity(),videos);
		listView.setAdapter(adapter);
		loadPage();
		
		
		//接收视频广场的通知广播
		if(notifyReceiver!=null){
			// Drops an earlier registration so a repeated initView does not leave two receivers
			// listening.
			getActivity().unregisterReceiver(notifyReceiver);
		}
		notifyReceiver = new VideoNotifyReceiver(this);
		IntentFilter intentFilter=new IntentFilter();
		// Only broadcasts with this action reach the receiver.
		intentFilter.addAction("com.talroza.wireless.notify_square_video");
		getActivity().registerReceiver(notifyReceiver, intentFilter);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		initView();
	}
	/***
	 *加载更多视频
	 */
	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			showToast(R.string.tip_network_error);
			// No request is sent, so the footer's loading state is ended here directly.
			listView.onLoadMoreComplete();
		}else{
			loadPage();
		}
	}
	@Override
	public void onRefresh() {
		pageid = 0;
		loadPage();
	}
	@Override
	public void onDestroy() {
		if(notifyReceiver!=null){
			// Unregistered through getActivity before super.onDestroy runs.
			getActivity().unregisterReceiver(notifyReceiver);	
		}
		super.onDestroy();
	}

	/**
	 * Appends each non-empty page to videos and passes the list to the adapter. Empty replies are
	 * ignored, a reply without success shows the server's messages, and exceptions are printed
	 * without changing the list.
	 */
	protected void setData(String resultStr){
		if (!StringUtils.isEmpty(resultStr)) {
			LogUtils.d(resultStr);
			try {
				JSONObject res = new JSONObject(resultStr);
				if (res.getString("success").equals("true")) {
					List<VideoInfo> qs = JSON.parseArray(res.getString("data"), VideoInfo.class);
					if (qs != null && qs.size() > 0) {
						videos.addAll(qs);
						adapter.setData(videos);
					} else {
						showToast(R.string.no_more);
					}
				}else{
					showToast(res.getString("messages"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
