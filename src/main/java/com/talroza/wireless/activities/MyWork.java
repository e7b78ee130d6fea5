package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyWorkAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.HomeworkInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWork extends BaseActivity implements AdapterView.OnItemClickListener,RefreshListView.OnLoadMoreListener,RefreshListView.OnRefreshListener{
	private RefreshListView listView;
	private MyWorkAdapter adapter;
	private List<HomeworkInfo> works;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_work);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	protected void initView() {
		setActivityTitle("我的作业");
		// Zeroed and broadcast so receivers of notifyworkcount can show that no new work is
		// waiting.
		PreferenceUtils.setPrefInt(getApplicationContext(), "new_work_count", 0);
		Intent intent = new Intent();
		intent.setAction("com.talroza.wireless.notifyworkcount");
		sendBroadcast(intent);
		works = new ArrayList<HomeworkInfo>();
		listView = (RefreshListView) getViewById(2131099852);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		adapter = new MyWorkAdapter(this, works);
		listView.setAdapter(adapter);
		listView.pull2RefreshManually();
		emptyView = getViewById(R.id.empty_view);
	}
	
	private void requestWorks() {
		// Incremented before sending, so pageid names the page being fetched; onRefresh sets it to
		// 0, so a refresh asks for page 1.
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", ""+20);
        params.addQueryStringParameter("pageid", ""+pageid);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_MY_HOMEWORK, params, new MyWorkResponseHandler(this));
	}
	
	final void handleWorksResponse(String responseText) {
		// Both indicators stop first, whatever the outcome, including an empty body.
		stopRefreshing();
		if(!StringUtils.isEmpty(responseText)){
			LogUtils.d(responseText);
			try {
				JSONObject response = new JSONObject(responseText);
				if (response.getBoolean("success")) {
					String data = response.getString("data");
					List<HomeworkInfo> moreWorks = JSON.parseArray(data, HomeworkInfo.class);
					if (moreWorks == null || moreWorks.size() == 0) {
						showToast(R.string.no_more_data);
						// The empty view is attached only when nothing has been loaded at all.
						if(works.size() == 0){
							listView.setEmptyView(emptyView);
						}
					} else {
						// Clearing waits for a non-empty first page, so a refresh that fails or
						// returns nothing keeps the old rows.
						if (pageid == 1) {
							works.clear();
						}
						works.addAll(moreWorks);
						adapter.setData(works);
						// A short page means no more: after page 2 with 20 + 13 = 33 rows, 33 < 40
						// turns load-more off, while exactly 40 keeps it on.
						if(adapter.getCount() < pageid * 20){
						    listView.setCanLoadMore(false);
                        }
					}
				} else {
					showToast(response.getString("messages"));
					// Stepping back lets the next load ask for the same page again.
					pageid--;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				pageid--;
			}
		}
	}

	private void stopRefreshing() {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}


	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			showToast(R.string.no_network_connection);
			// Without a network no request is sent and pageid is left unchanged.
			listView.onLoadMoreComplete();
		}else{
			requestWorks();
		}
	}

	@Override
	public void onRefresh() {
		pageid = 0;
		listView.setCanLoadMore(true);
		requestWorks();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		umengEvent("a_90");
		// position runs one ahead of the works index, so every lookup here uses position - 1.
		HomeworkInfo work = works.get(position - 1);
		if(work.isValid() || work.getStatus() == 2){
			Intent intent = new Intent(this, ToDoTitle.class);
			intent.putExtra("flag", 7);
			intent.putExtra("id", works.get(position - 1).getId());
			intent.putExtra("position", position - 1);
			intent.putExtra("completeStatus", works.get(position - 1).getStatus());
			startActivityForResult(intent, 256);
		}else{
			showToast("您未在48小时内完成作业，作业已过期");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 256:
				int position = -1;
				int status = -1;
				if(data != null){
					position = data.getIntExtra("position", -1);
					status = data.getIntExtra("status",-1);
				}
				// Position and status stay -1 when the result carries no data, and the size check
				// skips a position beyond the current list.
				if(position != -1 && status != -1 && position < works.size()){
					works.get(position).setStatus(status);
					adapter.setData(works);
				}
				break;
			}
			break;
		}
	}
}
