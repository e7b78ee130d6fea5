/*
 * Shows the blackboard square: a pull-to-refresh, auto-paging list of blackboard posts fetched 15
 * at a time. onActivityCreated adds a 6 dp spacer header, wires the list and sends the first
 * request. loadPage advances the inherited pageid and passes this fragment to a
 * BlackboardLoadCallback, which can reach the package-visible parseResponse and finishRefresh.
 * Tapping an item opens its detail screen for a result, and onActivityResult swaps in the edited
 * post when that screen returns.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.BlackboardDetailActivity;
import com.talroza.wireless.adapters.SquareBlackBoardAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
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
 * @Description: 小黑板广场
 */
public class SquareBlackboardFragment extends BaseFragment
											implements OnItemClickListener,OnLoadMoreListener,
											OnRefreshListener{
	private RefreshListView listView;
	private List<BlackboardInfo> blackboards;
	private SquareBlackBoardAdapter adapter;
	/**
	 * Index in blackboards of the last tapped item, or -1 before any tap; onActivityResult uses it
	 * to find the entry to replace.
	 */
	private int selectedPosition = -1;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_square_blackboard, null);
	}

	private void loadPage(){
		// Advanced before sending, so a reset to 0 in onRefresh yields page 1.
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", "15");
		params.addQueryStringParameter("pageid", ""+pageid);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_SQUARE_BLACKBOARD, params,new BlackboardLoadCallback(this));
	}
	
	/**
	 * Appends each non-empty page, and only a non-empty page 1 clears the list first. Empty
	 * replies are ignored, and exceptions are printed without changing the list.
	 */
	final void parseResponse(String resultStr) {
		if (!StringUtils.isEmpty(resultStr)) {
			LogUtils.d(resultStr);
			try {
				JSONObject res = new JSONObject(resultStr);
				if (res.getString("success").equals("true")) {
					List<BlackboardInfo> qs = JSON.parseArray(res.getString("data"), BlackboardInfo.class);
					if (qs != null && qs.size() > 0) {
						if(pageid==1)blackboards.clear();
						blackboards.addAll(qs);
						adapter.setData(blackboards);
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
	
	final void finishRefresh(){
		listView.onRefreshComplete();//顶部下拉结束
		listView.onLoadMoreComplete();//底部上拉结束
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = getViewById(R.id.lv_blackboard);
		//顶留白
		View head = new View(getActivity());
		// dip2px turns 6 dp into pixels for the spacer height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(getActivity(), 6));
		head.setLayoutParams(lp);
		listView.addHeaderView(head);

		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		blackboards = new ArrayList<BlackboardInfo>();
		adapter = new SquareBlackBoardAdapter(getActivity(),blackboards);
		listView.setAdapter(adapter);
		loadPage();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The first two positions are not data, so position p maps to index p-2; position 2 opens
		// blackboards.get(0).
		selectedPosition = (position-1-1);
		if(position>1&&position<=blackboards.size()+1){
			Intent intent = new Intent(getActivity(), BlackboardDetailActivity.class);
			intent.putExtra("BlackboardInfo", blackboards.get(selectedPosition));
			// Only even indices get a type extra, equal to (index/2)%6: index 14 gives 7%6 = 1,
			// while index 3 gets none.
			if (selectedPosition%2==0) {
				intent.putExtra("type", selectedPosition/2%6);
			}
			// onActivityResult does not check this 200 request code; it reacts only to result code
			// 11.
			startActivityForResult(intent, 200);
		}
	}
	//详情页返回后，用更新后的小黑板替换列表项
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==11){
			// The reply is read under the key blackboardInfo, while the request was sent with
			// BlackboardInfo.
			BlackboardInfo info = (BlackboardInfo) data.getSerializableExtra("blackboardInfo");
			if(info!=null&&selectedPosition!=-1){
				// Replaces the entry only if it still has the same id, so a list reloaded in the
				// meantime is not overwritten with a different post.
				if(blackboards.get(selectedPosition).getId()==info.getId()){
					blackboards.set(selectedPosition, info);
					adapter.setData(blackboards);
				}
			}
		}
	}
	//加载更多
	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			// Offline, no request is sent and pageid is unchanged.
			showToast(R.string.tip_network_error);
		}else{
			loadPage();
		}
	}
	@Override
	public void onRefresh() {
		pageid = 0;
		loadPage();
	}
	
}
