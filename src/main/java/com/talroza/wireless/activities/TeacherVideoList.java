/*
 * Lists one teacher's videos, 15 per page, under a header showing the video count. initView reads
 * the teacher id, name and count from the intent, keeps the header hidden, requests page 1 and
 * registers a broadcast receiver for the square-video notify action; onDestroy unregisters that
 * receiver. onVideosResponse appends each page to the shared videos list and stops paging on a
 * short or empty page. Tapping a row opens TeacherVideoDetail with the video and its index.
 */
package com.talroza.wireless.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.TeacherVideoAdapter;
import com.talroza.wireless.adapters.ViewHolder;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * - 老师视频列表
 */
public class TeacherVideoList extends BaseActivity implements
		OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
	private RefreshListView listView;
	private TextView countView;//视频数量
	private TextView titleView;//视频老师名称
	private String teacherId;
	private int videoCount;
	private String teacherName;
	List<VideoInfo> videos;
	TeacherVideoAdapter adapter;
	private TeacherVideoReceiver videoReceiver;
	private View headerView;
	private void loadVideos() {
		// pageid is incremented first, so the handler's page-1 test refers to the page just asked
		// for.
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);// 不缓存在内存
		BkzRequestParams requestParams = new BkzRequestParams();
		requestParams.addQueryStringParameter("id", teacherId);
		requestParams.addQueryStringParameter("pageid", pageid + "");
		requestParams.addQueryStringParameter("pagesize", "15");
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_TEACHER_VIDEO_LIST, requestParams, new TeacherVideoListCallBack(this));
	}
	final void onVideosResponse(String response) {
		// The loading indicator and both spinners are stopped before the reply is checked, so they
		// end even on an empty or bad reply.
		stopLoadingStatus();
		finishRefreshing();
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			// The header is shown only once a non-empty reply has arrived.
			headerView.setVisibility(View.VISIBLE);
			try {
				JSONObject result = new JSONObject(response);
				boolean success = result.getBoolean("success");
				if (success) {
					String data = result.getString("data");
					List<VideoInfo> moreVideos = JSON.parseArray(data,VideoInfo.class);
					// Page 1 clears old rows, which covers a reload after onRefresh has set pageid
					// to 0.
					if(pageid==1){
						videos.clear();
					}
					if (moreVideos != null &&moreVideos.size() >0) {
						videos.addAll(moreVideos);
						adapter.notifyData(videos);
						// A page below 15 items means it was the last page, e.g. 8 videos. An empty
						// page also stops paging in the branch below.
						if(moreVideos.size()<15){
							listView.setCanLoadMore(false);
						}
					}else{
						showToast(R.string.no_data);
						listView.setCanLoadMore(false);
					}
				} else {
					showToast(result.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void finishRefreshing() {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	@Override
	protected void initView() {
		super.initView();
		videoCount = getIntent().getIntExtra("KEY_TEACHER_VIDEO_COUNT", 0);
		teacherName = getIntent().getStringExtra("KEY_TEACHER_NAME");
		teacherId = getIntent().getStringExtra("id");
		titleView = getViewById(R.id.title);
		if(!StringUtils.isEmpty(teacherName)){
			titleView.setText(teacherName+"老师教学视频");
		}
		listView = getViewById(R.id.refresh_listview);
		headerView = View.inflate(this, R.layout.video_merche_header, null);
		countView = ViewHolder.get(headerView, R.id.video_count);
		// A count of zero, which is also the default when the extra is absent, leaves the label
		// with its layout text.
		if(videoCount!=0){
			countView.setText(videoCount+"");
		}
		listView.addHeaderView(headerView);
		// The header stays hidden until onVideosResponse receives a non-empty reply.
		headerView.setVisibility(View.GONE);
		adapter = new TeacherVideoAdapter(this, videos);
		listView.setAdapter(adapter);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		videos = new ArrayList<VideoInfo>();
		loadVideos();
		startLoadingStatus();
		// onDestroy unregisters this receiver only if it was created.
		videoReceiver = new TeacherVideoReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talroza.wireless.notify_square_video");
		registerReceiver(videoReceiver, intentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_merchandize);
		initView();
	}

	@Override
	public void onDestroy() {
		if (videoReceiver != null) {
			unregisterReceiver(videoReceiver);
		}
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are treated as non-video rows, so video i sits at position i+2. For
		// example, position 5 opens videos[3] and passes 3 as the list index.
		if(position>1){
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_IS_PLAYING", 0);
			bundle.putInt("KEY_LIST_POSITION", position - 2);
			bundle.putSerializable("KEY_TEACHER_VIDEO", videos.get(position - 2));
			openActivity(TeacherVideoDetail.class, bundle);
		}
	}
	@Override
	public void onLoadMore() {
		if (!isNetworkConnected()) {
			showToast(R.string.warning_unconnect_network);
		} else {
			loadVideos();
		}
	}
	@Override
	public void onRefresh() {
		// pageid is reset to 0 because loadVideos increments it before sending, which makes the
		// next request page 1.
		pageid = 0;
		loadVideos();
	}

}
