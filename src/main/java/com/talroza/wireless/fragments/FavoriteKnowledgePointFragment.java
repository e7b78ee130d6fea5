/*
 * Shows the user's saved knowledge points as a paged list, fetching 20 per request from
 * AppConfig.URL_GANHUO_MYFAVS. onActivityCreated builds the views and sends the first request.
 * Later requests come from load-more, refresh or a tap on the empty layout. Each request raises
 * the shared pageid before it is sent, and FavoriteKnowledgePointListener is built with this
 * fragment. handleResponse parses a reply, clearing the list when pageid is 1 and appending to it
 * otherwise. Tapping a row opens KnowledgePointDetailActivity with that item.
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
import com.talroza.wireless.activities.KnowledgePointDetailActivity;
import com.talroza.wireless.adapters.KnowledgePointAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavoriteKnowledgePointFragment extends BaseFragment implements  OnItemClickListener, OnLoadMoreListener,
OnRefreshListener {

	EmptyLayout emptyLayout;

	private RefreshListView listView;

	private List<OnlineQuestionInfo> questions;
	private KnowledgePointAdapter adapter;


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root attributes are not resolved against the
		// container.
		return inflater.inflate(R.layout.fragment_layout_listview, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before requestPage, because handleResponse writes to the emptyLayout,
		// listView and adapter that initView creates.
		initView();
		requestPage();
	}

	@Override
	protected void initView() {
		super.initView();

		emptyLayout = (EmptyLayout) getViewById(2131166162);
		// The fragment is the empty layout's click listener, so a tap on it reaches onClick, which
		// can retry the first page.
		emptyLayout.setOnClickListener(this);
		emptyLayout.setErrorType(2);
		listView = (RefreshListView) getViewById(2131166163);
		// Pull-to-refresh is off, so new pages come only from load-more, which setAutoLoadMore
		// lets the list trigger by itself.
		listView.setCanRefresh(false);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setAutoLoadMore(true);
		listView.setOnItemClickListener(this);

		// This list is given to the adapter, and every later change to it is followed by
		// adapter.setData.
		questions = new ArrayList<OnlineQuestionInfo>();
		adapter = new KnowledgePointAdapter(getActivity(), questions);
		listView.setAdapter(adapter);

	}
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case 2131166162:
			// A retry starts only when the layout is not already in state 2, the state set just
			// before the first request. Repeated taps while in that state send nothing.
			if (emptyLayout.getErrorState() != 2) {
				emptyLayout.setErrorType(2);
				// Resetting pageid to 0 makes requestPage ask for page 1, which handleResponse
				// treats as a fresh list.
				pageid = 0;
				requestPage();
			}
			break;

		default:
			break;
		}

	}

	private void requestPage() {
		// pageid is raised before it is sent, so the first call after a reset to 0 requests page
		// 1.
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		// The page size 20 must match the 20 that handleResponse uses to detect the last page.
		params.addQueryStringParameter("pagesize", "" + 20);
		params.addQueryStringParameter("pageid", "" + pageid);
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		util.send(HttpMethod.GET, AppConfig.URL_GANHUO_MYFAVS, params, true,
				new FavoriteKnowledgePointListener(this));
	}
	/**
	 * A blank response shows error state 3. Parse errors are printed and show error state 1,
	 * leaving the list as it was.
	 */
	final void handleResponse(String responseInfo) {
		if (StringUtils.isEmpty(responseInfo)) {
			emptyLayout.setErrorType(3);
		} else {
			LogUtils.d(responseInfo);
			try {
				JSONObject json = new JSONObject(responseInfo);
				// success is read with getString, so both a JSON boolean true and the text "true"
				// pass this check.
				if (json.getString("success").equals("true")) {
					List<OnlineQuestionInfo> temp = null;
					if (json.has("data")) {
						if (pageid == 1) {
							temp = JSON.parseArray(json.getString("data"),
									OnlineQuestionInfo.class);
						} else {
							temp = JSON.parseArray(json.getString("data"),
									OnlineQuestionInfo.class);
						}
					}

					// Page 1 replaces the list: it is emptied here, before the new items are
					// appended below.
					if (pageid == 1) {
						this.questions.clear();
						adapter.setData(questions);
					}

					// An absent or empty data array leaves the list unchanged and shows a
					// no-more-pages toast.
					if (temp != null && temp.size() > 0) {
						questions.addAll(temp);
						adapter.setData(questions);
					} else {
						showToast(R.string.toast_pageNoMore);
					}

					// An empty adapter shows state 3. Otherwise a short page ends paging: after
					// page 2, for example, 35 items is under 2 * 20 = 40, so load-more is turned
					// off.
					if (adapter.getCount() == 0) {
						emptyLayout.setErrorType(3);
					} else if (questions != null
							&& questions.size() < pageid * 20) {
						listView.setCanLoadMore(false);
					}
				} else {
					showToast(json.getString("messages"));
					emptyLayout.setErrorType(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				emptyLayout.setErrorType(1);
			}


		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!isNetworkConnected()){
			showToast(R.string.toast_network_no_network);
			return;
		}
		// Positions are shifted by one because the list's first row is not an item. Taps on that
		// row or past the data fail the bounds check and do nothing.
		index = position - 1;
		if (index >= 0 && index < questions.size()) {
			OnlineQuestionInfo info = questions.get(index);
			Intent intent = new Intent(getActivity(),
					KnowledgePointDetailActivity.class);
			intent.putExtra("onlineQuestionInfo", info);
			startActivity(intent);

		}
	}

	@Override
	public void onRefresh() {
		if(!isNetworkConnected()){
			showToast(R.string.toast_network_no_network);
			// completeRefresh runs even on the offline path so the list's refresh and load-more
			// indicators stop.
			completeRefresh();
			return;
		}
		pageid = 0;
		requestPage();
	}

	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			showToast(R.string.toast_network_no_network);
			completeRefresh();
			return;
		}
		requestPage();
	}

	/**
	 * Package-private like handleResponse, so other classes in this package can call it. It ends
	 * both the refresh and the load-more indicators.
	 */
	final void completeRefresh() {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}


}
