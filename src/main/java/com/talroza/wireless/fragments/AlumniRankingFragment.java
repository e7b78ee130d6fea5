/*
 * Shows the school ranking list. It requests the same AppConfig.URL_ABALITY_RANK endpoint as
 * AllRankedFragment but reads the response's "school" key. onCreateView builds a list, an
 * EmptyLayout and an edit-info banner in code. onActivityCreated attaches the adapter over the
 * rankings list, hides the banner for users with a college, and sends the request, whose
 * AlumniRankingLoadListener holds this fragment. onRankingsLoaded replaces the rows and sets the
 * empty-layout state, and tapping a row opens OtherCenterActivity with that user's id.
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
import com.talroza.wireless.activities.EditUserInfo;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.adapters.RankingListAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.RankingInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlumniRankingFragment extends BaseFragment implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
	
	private View editBanner;
	private RefreshListView listView;
	private EmptyLayout emptyLayout;
	private RankingListAdapter adapter;
	private List<RankingInfo> rankings = new ArrayList<RankingInfo>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		RelativeLayout rootView = new RelativeLayout(getActivity());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		listView = new RefreshListView(getActivity());
		listView.setLayoutParams(params);
		// The ids are set in code because nothing here is inflated from XML.
		listView.setId(3);
		listView.setTag("skin:line:divider|skin:bg1:background");
		listView.setDividerHeight(1);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		rootView.addView(listView);
		emptyLayout = new EmptyLayout(getActivity());
		emptyLayout.setLayoutParams(params);
		emptyLayout.setId(6);
		emptyLayout.setErrorType(2);
		rootView.addView(emptyLayout);
		
		//添加banner
		editBanner = View.inflate(getActivity(), R.layout.header_editinfo, null);
		editBanner.setLayoutParams(params);
		editBanner.setId(102);
		ThemeManager.getInstance().addSkinViews(editBanner);
		ViewHolder.get(editBanner, R.id.editinfo,this);
		rootView.addView(editBanner);
		return rootView;
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		openActivity(EditUserInfo.class);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);
		listView.setOnItemClickListener(this);
		adapter = new RankingListAdapter(getActivity(), rankings);
		listView.setAdapter(adapter);
		// Only a null college keeps the banner visible; an empty string is not null, so it hides
		// the banner too.
		if(UserAccount.getInstance().getUser().getCollege() != null){
			editBanner.setVisibility(View.GONE);
		}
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
		// Offline, the request is skipped, but finishLoading still closes both list indicators
		// before the toast is shown.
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
		// No ranking-type parameter is added here, so which ranking is shown depends only on the
		// key onRankingsLoaded reads.
		new HttpUtil().send(HttpMethod.GET, AppConfig.URL_ABALITY_RANK, params, new AlumniRankingLoadListener(this));
	}
	
	/**
	 * finishLoading runs before parsing, so state 4 is set even for an empty or broken response;
	 * the catch sets state 3 only when the adapter is still empty.
	 */
	final void onRankingsLoaded(String response){
		finishLoading();
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getString("success").equals("true")) {
					List<RankingInfo> list = JSON.parseArray(jsonObject.getString("school"), RankingInfo.class);
					// A null parse result keeps the previous rows, which are still handed to the
					// adapter below.
					if (list != null) {
						// Replaces rather than appends, so repeated responses take the place of
						// the existing rows.
						rankings.clear();
						rankings.addAll(list);
					}
					adapter.setData(rankings);
					if (adapter.getCount() == 0) {
						emptyLayout.setErrorType(3);
					}
					// With pageid 2 the limit is 40, so a response of 30 rows disables load-more.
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
