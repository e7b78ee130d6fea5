/*
 * Shows one ranking list fetched from AppConfig.URL_ABALITY_RANK, taking its rows from the
 * response's "all" key. onCreateView builds the views in code, and onActivityCreated attaches the
 * adapter to the shared rankings list and sends the first request. The request carries an
 * AllRankedListener that holds this fragment, and onRankingsLoaded is the package-private entry
 * for the response: it refills that list and sets the EmptyLayout state. Refresh and load-more
 * both rerun the same request, and finishLoading closes both list indicators before any parsing.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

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

public class AllRankedFragment extends BaseFragment implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener{
	
	private RefreshListView listView;
	private EmptyLayout emptyLayout;
	private RankingListAdapter adapter;
	private List<RankingInfo> rankings = new ArrayList<RankingInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Both children get the same full-size params, and emptyLayout is added second, so it is
		// drawn over the list.
		RelativeLayout rootView = new RelativeLayout(getActivity());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		listView = new RefreshListView(getActivity());
		listView.setLayoutParams(params);
		listView.setId(2);
		listView.setTag("skin:line:divider|skin:bg1:background");
		listView.setDividerHeight(1);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		rootView.addView(listView);
		emptyLayout = new EmptyLayout(getActivity());
		emptyLayout.setLayoutParams(params);
		emptyLayout.setId(4);
		emptyLayout.setErrorType(2);
		rootView.addView(emptyLayout);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both gestures are disabled before the adapter is set; onRankingsLoaded can only turn
		// load-more off again, never on.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);
		listView.setOnItemClickListener(this);
		// The adapter is built over the same rankings list that onRankingsLoaded fills.
		adapter = new RankingListAdapter(getActivity(), rankings);
		listView.setAdapter(adapter);
		loadRankings();
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position 0 is the list header
		if(position>0 && position<=rankings.size()){
			Intent intent = new Intent();
			intent.setClass(getActivity(), OtherCenterActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("id", rankings.get(position-1).getUser().getId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMore() {
		// Offline, the request is skipped, but finishLoading still runs so the refresh and
		// load-more indicators close, and the toast explains why nothing changed.
		if (!TDevice.hasInternet()) {
			finishLoading();
			showToast(R.string.tip_network_error);
		} else {
			loadRankings();
		}
	}

	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			finishLoading();
			showToast(R.string.tip_network_error);
		} else {
			loadRankings();
		}
	}
	
	private void loadRankings(){
		BkzRequestParams params = new BkzRequestParams();
		// No page parameter is added here, so refresh and load-more request exactly the same data
		// as the first load.
		new HttpUtil().send(HttpMethod.GET, AppConfig.URL_ABALITY_RANK, params, new AllRankedListener(this));
	}
	
	/**
	 * finishLoading runs first, so state 4 is set even when the response is empty or unparseable,
	 * and an empty response leaves the rows as they were. Parse errors land in the catch, which
	 * sets state 3 only when the adapter has no rows.
	 */
	final void onRankingsLoaded(String response) {
		finishLoading();
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getString("success").equals("true")) {
					List<RankingInfo> list = JSON.parseArray(jsonObject.getString("all"), RankingInfo.class);
					if (list != null) {
						// Replaces rather than appends, so every response that arrives takes the
						// place of the rows already shown.
						rankings.clear();
						rankings.addAll(list);
					}
					// Runs even when the parsed list is null; the previous rows are then handed
					// back to the adapter unchanged.
					adapter.setData(rankings);
					if (adapter.getCount() == 0) {
						emptyLayout.setErrorType(3);
					}
					// pageid comes from BaseFragment. With pageid 1 the limit is 20, so a response
					// of 15 rows disables load-more, while 20 or more rows leave the setting as it
					// is.
					if (adapter.getCount() < pageid * 20) {
						listView.setCanLoadMore(false);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (adapter.getCount() == 0) {
					emptyLayout.setErrorType(3);
				}
			}
		}
	}

	private void finishLoading(){
		emptyLayout.setErrorType(4);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	}
