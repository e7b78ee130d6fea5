/*
 * Lists the current user's app notices and marks them read when opened. onCreate builds the views
 * and then requests the notice list, and NoticeLoadListener hands the reply to
 * handleNoticeResponse, which fills the adapter and sets the empty-layout state. Clicking a notice
 * opens its URL, lowers the stored unread count if needed, updates the row and posts a read mark
 * to the server.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.NoticeAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.AppNoticeInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.util.List;

import org.json.JSONObject;

/**
 * app的通知页面
 * @ClassName NoticeActivity
 *
 */
public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Null until the first successful response; it is the same list given to the adapter, so
	 * adapter positions index into it.
	 */
	private List<AppNoticeInfo> notices;
	private NoticeAdapter adapter;
	EmptyLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		ThemeManager.getInstance().apply(this);
		// Views must exist before loadNotices, because its response writes to adapter and
		// emptyLayout.
		initView();
		loadNotices();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("通知");
		emptyLayout = getViewByIdToClick(R.id.empty_layout);
		// State 2 is set before every load and also marks a load in progress for the click check
		// below.
		emptyLayout.setErrorType(2);
		ListView listView = getViewById(R.id.lv_notice);
		listView.setOnItemClickListener(this);
		adapter = new NoticeAdapter(this, notices);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_layout:
			// Reloads only when the layout is not already in state 2, so repeated taps during a
			// load do not send extra requests.
			if(emptyLayout.getErrorState() != 2){
				emptyLayout.setErrorType(2);
				loadNotices();
			}
			break;
		default:
			break;
		}
	}
	
	private void loadNotices(){
		HttpUtil util = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		util.send(HttpMethod.GET, AppConfig.URL_PUB_SYSNOTICE_MINE, params, new NoticeLoadListener(this));
	}
	
	/**
	 * 处理通知消息返回
	 * @param response
	 */
	final void handleNoticeResponse(String response){
		try {
			JSONObject json = new JSONObject(response);
			// A missing "success", "unreadCount" or "data" key throws JSONException, which lands
			// in the catch and shows state 1.
			if(json.getBoolean("success")){
				// Stores the server's unread total so onItemClick can decrement it locally.
				PersistentUtil.setGlobalValue("unreadAppNoticeCount", json.getInt("unreadCount"));
				notices = JSON.parseArray(json.getString("data"), AppNoticeInfo.class);
				adapter.setData(notices);
				// An empty data array leaves the list blank and switches to state 3.
				if(adapter.getCount() == 0){
					emptyLayout.setErrorType(3);
				}
			}else{
				showToast(json.getString("messages"));
				emptyLayout.setErrorType(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			emptyLayout.setErrorType(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The notice's URL is opened first; the read bookkeeping below runs afterwards on the same
		// item.
		AppManager.getAppManager().gotoActivity(this, notices.get(position).getUrl());
		// Only an unread notice lowers the stored count, so opening the same notice twice
		// subtracts once: a count of 3 becomes 2 and stays 2.
		if(!notices.get(position).isReaded()){
			PersistentUtil.setGlobalValue("unreadAppNoticeCount", PersistentUtil.getGlobalValue("unreadAppNoticeCount", 0)-1);
			int unreadCount = PersistentUtil.getGlobalValue("unreadAppNoticeCount", 0);
		}
		// The local flag is set before the server call, so the row shows as read even if that
		// request fails.
		notices.get(position).setReaded(true);
		adapter.notifyDataSetChanged();
		markAsRead(notices.get(position).getIdent());
	}
	
	private void markAsRead(String ident){
		HttpUtil util = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		try {
			// If building the body throws, the request is still sent, without the ident part.
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("ident", new StringBody(ident));
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// Both callbacks are empty; local state is already updated, so the reply does not change
		// the screen.
		util.send(HttpMethod.POST, AppConfig.URL_PUB_SYSNOTICE_TOED, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
			
			@Override
			public void onFailure(HttpException t, String strMsg) {
			}
		});
	}

}
