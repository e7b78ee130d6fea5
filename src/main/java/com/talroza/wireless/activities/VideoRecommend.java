/*
 * Shows recommended videos in a pull-to-refresh list, 40 per page. initView builds the list,
 * starts the loading indicator, requests page 1 and registers a receiver for the video-list notify
 * action; onDestroy unregisters it. onVideosResponse parses each reply, clearing the list on page
 * 1 and appending later pages. onCreate and onDestroy both clear the ImageLoader memory cache.
 */
package com.talroza.wireless.activities;

import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.VideoRecommendAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.VideoInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 视频推荐列表
 */
public class VideoRecommend extends BaseActivity implements OnLoadMoreListener,OnRefreshListener{
	private RefreshListView listView;
	List<VideoInfo> videos;
	VideoRecommendAdapter adapter;
	private VideoRecommendReceiver videoReceiver;
	/**
	 * pageSize is the only source of the pagesize query value sent with each request.
	 */
	private int pageSize = 40;//分页大小
	private void loadVideos(){
		// pageid is incremented before sending, so the handler's page-1 test matches the page
		// requested.
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams requestParams = new BkzRequestParams();
		requestParams.addQueryStringParameter("pageid",pageid+"");
		requestParams.addQueryStringParameter("pagesize",""+pageSize);
		httpUtil.send(HttpRequest.HttpMethod.GET,AppConfig.URL_VIDEO_RMD,requestParams,new VideoRecommendCallBack(this));
	}
	final void onVideosResponse(String response){
		if(!StringUtils.isEmpty(response)){
			LogUtils.d(response);
			try {
				JSONObject result = new JSONObject(response);
				boolean success = result.getBoolean("success");
				if(success){
					String data = result.getString("data");
					List<VideoInfo> vList = JSON.parseArray(data, VideoInfo.class);
					// On page 1 the list is cleared and the adapter notified straight away, so an
					// empty first page leaves an empty list instead of stale rows.
					if(pageid==1){
						videos.clear();
						adapter.notifyData(videos);
					}
					// A null result and an empty result both take the no-data branch, and the rows
					// already shown are kept.
					if(vList!=null&&vList.size()!=0){
						videos.addAll(vList);
						adapter.notifyData(videos);
					}else{
						showToast(R.string.no_data);
					}
				}else{
					showToast(result.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	final void finishRefreshing(){
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	@Override
	protected void initView() {
		super.initView();
		listView = getViewById(R.id.video_recommend_listview);
		adapter = new VideoRecommendAdapter(this, videos);
		listView.setAdapter(adapter);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		videos = new ArrayList<VideoInfo>();
		startLoadingStatus();
		loadVideos();
		videoReceiver = new VideoRecommendReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talroza.wireless.notify_video_list");
		registerReceiver(videoReceiver, intentFilter);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_recommend);
		// The memory cache is cleared before any views or adapters are built, so this screen
		// starts with no cached images in memory.
		ImageLoader.getInstance().clearMemoryCache();
		initView();
	}
	@Override
	protected void onDestroy() {
		if(videoReceiver!=null){
			unregisterReceiver(videoReceiver);
		}
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}
	@Override
	public void onLoadMore() {
		// With no network no reply will close the load-more spinner, so it is closed here.
		if(!isNetworkConnected()){
			showToast(R.string.warning_unconnect_network);
			listView.onLoadMoreComplete();
		}else{
			loadVideos();
		}
	}
	@Override
	public void onRefresh() {
		// pageid is reset to 0 because loadVideos increments it first, so a pull-to-refresh
		// requests page 1, and the handler then clears the old rows.
		pageid = 0;
		loadVideos();
	}
}
