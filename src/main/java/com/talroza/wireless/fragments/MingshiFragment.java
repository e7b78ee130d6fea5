/*
 * Shows a list of teachers fetched with a GET request and opens TeacherCenter with the tapped
 * teacher's id. onActivityCreated calls initView, which wires the list, its listeners and an
 * adapter over the datas list, then starts the first load. Each load raises the inherited pageid
 * and sends the request with a MingshiLoadListener bound to this fragment, and setData turns a
 * response body into rows. pageid is the shared state: refresh and retry reset it to 0, so the
 * next response, seen with pageid 1, replaces the rows, while load-more keeps it growing so rows
 * are appended.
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
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.adapters.MingshiAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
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

/**
 * 名师列表
 *
 */
public class MingshiFragment extends BaseFragment implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

	private MingshiAdapter adapter;
	EmptyLayout emptyLayout;
	RefreshListView refreshListView;
	/**
	 * The adapter gets this same list in initView, so setData changes what the list shows by
	 * editing it in place.
	 */
	public List<User> datas;		

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mingshi, null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = getViewById(R.id.error_layout, true);
		// setData moves the layout to state 3 on empty or failed results, and onClick retries only
		// from that state, putting it back to 2.
		emptyLayout.setErrorType(2);
		refreshListView = getViewById(R.id.rlv_list);
		refreshListView.setAutoLoadMore(true);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnLoadListener(this);
		datas = new ArrayList<User>();
		adapter = new MingshiAdapter(getActivity(), datas);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(this);
		loadTeachers();
	}
	
	@Override
	public void onClick(View v) {
		if (!isNetworkConnected()) {
			showToast(R.string.network_not_connected);
			return;
		}
		switch (v.getId()) {
		case R.id.error_layout:
			if(emptyLayout.getErrorState()==3){
				// With pageid at 0, loadTeachers raises it to 1, so setData clears the old rows
				// before adding the new ones.
				pageid = 0;
				loadTeachers();
				emptyLayout.setErrorType(2);
			}
			break;
		}
	}
	
	private void loadTeachers() {
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		HttpUtil httpUtil = new HttpUtil();
	    httpUtil.cacheInMemory(true);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_PUB_FAMOUS_TEASTU, params, new MingshiLoadListener(this));
	}
	
	/**
	 * Does nothing for a null or empty body. A body without the success, teachers or messages key
	 * it reads throws JSONException and ends in state 3. Example: after a refresh (pageid 1), a
	 * response with three teachers leaves datas holding exactly those three and turns off
	 * load-more.
	 */
	protected void setData(String response) {
		if (!StringUtils.isEmpty(response)) {
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getBoolean("success")) {
					if (pageid == 1) {
						datas.clear();
					}
					List<User> users = JSON.parseArray(jsonObject.getString("teachers"), User.class);
					if (users != null && users.size() != 0) {
						datas.addAll(users);
						adapter.setData(datas);
					} else {
						showToast(R.string.no_more);
					}
					// Counts the adapter, not this response, so a later page with no teachers
					// still leaves earlier rows on screen instead of state 3.
					if (adapter.getCount() == 0) {
						emptyLayout.setErrorType(3);
					} else {
						// The whole list arrives in one response, so there is nothing more to load.
						refreshListView.setCanLoadMore(false);
					}
				} else {
					showToast(jsonObject.getString("messages"));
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
		if (!TDevice.hasInternet()) {
			showToast(R.string.network_not_connected);
			return;
		}
		pageid = 0;
		loadTeachers();
	}
	
	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			showToast(R.string.network_not_connected);
			return;
		}
		loadTeachers();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isNetworkConnected()) {
			showToast(R.string.network_not_connected);
			return;
		}
		umengEvent("V441_271");
		// List positions are one ahead of datas indices; the range check drops position 0 and any
		// row past the data.
		index = position - 1;
		if (index >= 0 && index < datas.size()) {
			Intent intent = new Intent(getActivity(), TeacherCenter.class);
			intent.putExtra("id", "" + datas.get(index).getId());
			startActivity(intent);
		}
	}


}
