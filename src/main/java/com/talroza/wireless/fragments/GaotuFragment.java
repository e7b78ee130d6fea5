/*
 * Shows a list of XueyuanInfo entries read from the starUsers array at
 * AppConfig.URL_PUB_FAMOUS_TEASTU. Tapping an entry opens GaotuDetailActivity for it. initView
 * builds the views and sends the first request, and GaotuListener is created with this fragment;
 * setData handles each reply. No page parameters are sent, so the shared pageid only tells setData
 * whether to clear the list first. Refresh and the empty-layout retry reset pageid to 0, so their
 * reply replaces the list instead of being appended.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.GaotuDetailActivity;
import com.talroza.wireless.adapters.GaotuAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.XueyuanInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GaotuFragment extends BaseFragment implements
OnLoadMoreListener, OnRefreshListener, OnItemClickListener{

	public List<XueyuanInfo> datas;
	private GaotuAdapter adapter;
	EmptyLayout emptyLayout;
	RefreshListView listView;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gaotu, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		emptyLayout = (EmptyLayout) getViewById(2131166164, true);
		emptyLayout.setErrorType(2);

		listView = (RefreshListView) getViewById(2131166165);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		datas = new ArrayList<XueyuanInfo>();
		adapter = new GaotuAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The request is sent last in initView, after the list and adapter that setData updates
		// already exist.
		requestPage();

	}

	@Override
	public void onClick(View view) {
		if(!isNetworkConnected()){
			showToast(R.string.toast_network_no_network);
			return;
		}
		switch (view.getId()) {
		case 2131166164:
			// Only state 3 allows a retry. setData sets that state for an empty list, an
			// unsuccessful reply or a parse error.
			if (emptyLayout.getErrorState() == 3) {
				pageid=0;
				requestPage();
				emptyLayout.setErrorType(2);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * No paging parameters are sent, so pageid only drives list clearing in setData.
	 */
	private void requestPage() {
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(true);// 开启缓存
		util.send(HttpMethod.GET, AppConfig.URL_PUB_FAMOUS_TEASTU,
				params, new GaotuListener(this));

	}

	protected void setData(String responseInfo) {
		if (!StringUtils.isEmpty(responseInfo)) {
			LogUtils.d(responseInfo);
			try {
				JSONObject json = new JSONObject(responseInfo);
				if (json.getBoolean("success")) {
					// Page 1, reached after a reset or on the first load, empties the list before
					// the reply's entries are added.
					if(pageid==1){
						datas.clear();
					}
					// Entries are read from the starUsers key, not data as on the favourites
					// screens. A missing key throws JSONException and leads to state 3.
					List<XueyuanInfo> list = JSON.parseArray(json
							.getString("starUsers"), XueyuanInfo.class);
					if (list == null || list.size() == 0) {
						showToast(R.string.toast_pageNoMore);
					} else {
						datas.addAll(list);
						adapter.setData(datas);
					}
					// An empty list shows state 3. Any non-empty reply disables load-more.
					if (adapter.getCount() == 0) {
						emptyLayout.setErrorType(3);
					}else {
						// The whole list arrives in one response, so there is nothing more to load.
						listView.setCanLoadMore(false);
					}
				} else {
					showToast(json.getString("messages"));
					emptyLayout.setErrorType(3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				emptyLayout.setErrorType(3);
			}

		}
	}

	@Override
	public void onRefresh() {
		if(!TDevice.hasInternet()){
			showToast(R.string.toast_network_no_network);
			return;
		}
		pageid = 0;
		// Setting pageid to 0 makes requestPage raise it to 1, so setData clears the list first. A
		// reply to onLoadMore has pageid above 1 and is appended instead.
		requestPage();
	}

	@Override
	public void onLoadMore() {
		if(!TDevice.hasInternet()){
			showToast(R.string.toast_network_no_network);
			return;
		}
		requestPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!isNetworkConnected()){
			showToast(R.string.toast_network_no_network);
		}else{
			// The event is recorded on every tap made while online, before the bounds check below
			// decides whether a detail screen opens.
			umengEvent("V441_272");
			// the list header shifts positions by one; header and footer rows have no item
			int itemIndex = position - 1;
			if (itemIndex >= 0 && itemIndex < datas.size()) {
				Intent intent = new Intent(getActivity(), GaotuDetailActivity.class);
				intent.putExtra("XueyuanInfo", datas.get(itemIndex));
				startActivity(intent);
			}
		}
		
	}
}
