/*
 * Shows the user's favourite posts as a paged list of 20 per request from AppConfig.URL_FAV_LIST.
 * Tapping a row opens either a video or a post detail screen. initView sets up the views and sends
 * the first request itself, so onActivityCreated only has to call it. requestPage raises the
 * shared pageid and sends the request with a FavoritePostListener built from this fragment.
 * setData parses a reply, replacing the list for page 1 and appending for later pages. Refresh and
 * the empty-layout retry reset pageid to 0, so the next request fetches page 1 again.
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
import com.talroza.wireless.activities.PostDetailActivity;
import com.talroza.wireless.activities.TeacherVideoDetail;
import com.talroza.wireless.adapters.MyCollectAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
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

public class FavoritePostFragment extends BaseFragment implements
OnLoadMoreListener, OnRefreshListener, OnItemClickListener{

	public List<OnlineQuestionInfo> datas;
	private MyCollectAdapter adapter;
	EmptyLayout emptyLayout;
	RefreshListView listView;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mycollect, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		emptyLayout = (EmptyLayout) getViewById(R.id.emptylayout, true);
		emptyLayout.setErrorType(2);

		listView = (RefreshListView) getViewById(R.id.listView);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		// This list is handed to the adapter, and setData calls adapter.setData after each change
		// to it.
		datas = new ArrayList<OnlineQuestionInfo>();
		adapter = new MyCollectAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		requestPage();

	}

	@Override
	public void onClick(View view) {
		// When offline, the click is ignored with a toast before the layout state is checked.
		if(!isNetworkConnected()){
			showToast(R.string.toast_network_no_network);
			return;
		}
		switch (view.getId()) {
		case R.id.emptylayout:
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

	private void requestPage() {
		// pageid is raised first, so after a reset to 0 this request asks for page 1.
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		params.addQueryStringParameter("pageid", pageid+"");
		// The page size 20 must match the 20 that setData uses to detect the last page.
		params.addQueryStringParameter("pagesize",
				20 + "");
		util.send(HttpMethod.GET, AppConfig.URL_FAV_LIST,
				params, new FavoritePostListener(this));

	}

	protected void setData(String responseInfo) {
		if (!StringUtils.isEmpty(responseInfo)) {
			LogUtils.d(responseInfo);
			try {
				JSONObject json = new JSONObject(responseInfo);
				// getBoolean accepts a JSON true or the string "true". A missing or other value
				// throws JSONException, which is handled below as state 3.
				if (json.getBoolean("success")) {
					if(pageid==1){
						datas.clear();
						adapter.setData(datas);
					}
					// When pageid is 1, the list has already been cleared before this parse, so a
					// failure on page 1 leaves it empty.
					List<OnlineQuestionInfo> list = JSON.parseArray(json
							.getString("data"), OnlineQuestionInfo.class);
					if (list == null || list.size() == 0) {

						showToast(R.string.toast_pageNoMore);
					} else {
						datas.addAll(list);
						adapter.setData(datas);
					}
					if (adapter.getCount() == 0) {
						emptyLayout.setErrorType(3);
					}else if (datas!=null&&datas.size() < pageid * 20) {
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
		// Load-more is re-enabled because a short page in an earlier pass may have turned it off.
		listView.setCanLoadMore(true);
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
			return;
		}
		// Position minus one is the data index, since the first row is not an item. Rows outside
		// the data fail the bounds check.
		index = position - 1;
		if (index >= 0 && index < datas.size()) {
			OnlineQuestionInfo info = datas.get(index);
			Intent intent;
			// Entries with a video open TeacherVideoDetail and all others open PostDetailActivity.
			// Each path records its own umengEvent id before the screen starts.
			if (info.getVideo()!=null) {
				umengEvent("a_127");
				intent = new Intent(getActivity(),
						TeacherVideoDetail.class);
			} else {
				umengEvent("a_117");
				intent = new Intent(getActivity(), PostDetailActivity.class);
			}
			intent.putExtra("onlineQuestionInfo", info);
			startActivity(intent);

		}
	}
}
