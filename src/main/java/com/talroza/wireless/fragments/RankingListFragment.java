/*
 * Shows today's ranking in a list built in code and opens a user's page on tap. onCreateView lays
 * a RefreshListView and an EmptyLayout over each other in a RelativeLayout. onActivityCreated
 * turns off both pull gestures, attaches an adapter over the rankings list and sends one request.
 * The request carries a RankingListLoadListener bound to this fragment, and parseRankingResponse
 * refills rankings in place and also sets the host activity's result.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.adapters.RankingListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.RankingInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankingListFragment extends BaseFragment implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {	
	
	private RefreshListView listView;
	private RankingListAdapter adapter;
	private EmptyLayout emptyLayout;
	/**
	 * The adapter holds this same list, so parseRankingResponse edits it in place rather than
	 * replacing it.
	 */
	private List<RankingInfo> rankings = new ArrayList<RankingInfo>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		RelativeLayout rootLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listView = new RefreshListView(getActivity());
		listView.setLayoutParams(listViewParams);
		listView.setId(1);
		listView.setTag("skin:line:divider|skin:bg1:background");
		listView.setDividerHeight(1);
		listView.setCacheColorHint(getResources().getColor(2131296350));
		rootLayout.addView(listView);
		
		emptyLayout = new EmptyLayout(getActivity());
		// Both children share one match-parent params object; the EmptyLayout is added last, so it
		// draws over the list.
		emptyLayout.setLayoutParams(listViewParams);
		emptyLayout.setId(3);
		emptyLayout.setErrorType(2);
		rootLayout.addView(emptyLayout);
		
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);
		listView.setOnItemClickListener(this);
		adapter = new RankingListAdapter(getActivity(), rankings);
		listView.setAdapter(adapter);
		loadRanking();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position p shows rankings[p - 1]: position 1 opens the first entry, and position 0 or
		// anything past the end is ignored.
		if(position > 0 && position <= rankings.size()){
			Intent intent = new Intent();
			intent.setClass(getActivity(), OtherCenterActivity.class);
			Bundle _bundle = new Bundle();
			intent.putExtra("id", rankings.get(position-1).getUser().getId());
			intent.putExtras(_bundle);     
			startActivity(intent);
		}
	}
	
	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			// Ends the loading indicators before the toast so the list does not stay in its
			// refreshing state.
			finishRefresh();
			showToast(R.string.network_not_connected);
		} else {
			loadRanking();
		}
	}

	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			finishRefresh();
			showToast(R.string.network_not_connected);
		} else {
			loadRanking();
		}
	}
	
	/**
	 * pageid is not changed here. Each successful response replaces the rows in rankings.
	 */
	private void loadRanking(){
		new HttpUtil().send(HttpMethod.GET, AppConfig.URL_ABALITY_RANK, new BkzRequestParams(), new RankingListLoadListener(this));
	}
	
	/**
	 * Calls finishRefresh first, so the indicators stop even when the body is empty or fails to
	 * parse. org.json's getString turns a boolean true into "true", so success may be a JSON
	 * boolean or a string.
	 */
	final void parseRankingResponse(String response){
		finishRefresh();
		if(!StringUtils.isEmpty(response)){
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getString("success").equals("true")) {
					ArrayList<RankingInfo> list = (ArrayList<RankingInfo>) JSON.parseArray(jsonObject.getString("today"), RankingInfo.class);
					// A null list keeps the previous rows; a missing "today" key throws and is
					// caught below.
					if(list != null){
						rankings.clear();
						rankings.addAll(list);
						Intent intent=new Intent();  					
						// The list goes in as a Serializable extra, so its RankingInfo items must
						// be serializable when the result is delivered.
						intent.putExtra("ranklist", list);
						getActivity().setResult(FragmentActivity.RESULT_OK, intent);
					}
					adapter.setData(rankings);
					if(adapter.getCount() == 0){
						emptyLayout.setErrorType(3);
					}
					// Turns off load-more when fewer than pageid * 20 rows are shown: with pageid
					// 1 and 12 rows, 12 < 20 disables it, and with pageid 0 nothing changes.
					if(adapter.getCount() < pageid * 20)
						listView.setCanLoadMore(false);
				}
			}catch (Exception e) {
				e.printStackTrace();
				// Any exception shows state 3 only when there are no rows, so a failed reload
				// keeps earlier rows visible.
				if(adapter.getCount() == 0){
					emptyLayout.setErrorType(3);
				}
			}
		}
	}
	
	private void finishRefresh(){
		emptyLayout.setErrorType(4);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
}
