/*
 * Lists the user's reply messages in a pull-to-refresh list that loads more as it scrolls. Pages
 * of 15 are requested with a GET through xUtils HttpUtils, and the response goes to a
 * DongTaiMsgReplyCallback. The inherited pageid is the shared paging state: each request first
 * advances it, and a refresh or the refresh button resets it to 0, so the next request asks for
 * page 1. Tapping an item opens its post in PostDetailActivity for a result. onLoadFinished ends
 * every loading indicator.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.DongTaiMsgAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.DongTaiMsgInfo;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class DongTaiMsgActivity extends BaseActivity implements OnItemClickListener,RefreshListView.OnLoadMoreListener,RefreshListView.OnRefreshListener{

	RefreshListView listView;
	View emptyView,refreshButton;
	private View loadingView;
	DongTaiMsgAdapter adapter;
	
	/**
	 * The adapter is built over this same list instance.
	 */
	List<DongTaiMsgInfo> messages = new ArrayList<DongTaiMsgInfo>();

	@Override
	protected void initView() {
		((TextView)getViewById(R.id.textView1)).setText("我的动态消息");
		
		listView = (RefreshListView)getViewById(R.id.post_listView);
		listView.setAutoLoadMore(true);
		
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		
		loadingView = getViewById(R.id.progress);
		
		refreshButton = getViewById(R.id.bt_refresh);
		refreshButton.setOnClickListener(this);
		// The refresh button starts hidden. Its click resets paging and reloads from the first
		// page.
		refreshButton.setVisibility(View.GONE);
		
		emptyView = getViewById(R.id.empty_img);
		adapter = new DongTaiMsgAdapter(this, messages);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongtai_msg);
		
		initView();
		
		loadMessages();
	}

	private void loadMessages(){
		// The counter is advanced before the request, so a counter of 0 produces pageid=1.
		pageid ++;
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid",String.valueOf(pageid));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, TKOnlineApplication.URL_REPLYMESSAGE, params,new DongTaiMsgReplyCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_refresh:{
			if (!isNetworkConnected()){
				showToast(R.string.no_net);
			}
			else{
				loadingView.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.GONE);
				pageid = 0;
				loadMessages();
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!isNetworkConnected()){
			showToast(R.string.no_net);
		}
		else{
			// List positions are offset by one from messages, so position 1 maps to
			// messages.get(0).
			if(position <= messages.size()){
				// The chosen index is kept in the inherited index field rather than a local.
				index = position - 1;
				Intent intent = new Intent(this,PostDetailActivity.class);
				intent.putExtra("postId", "" + messages.get(index).getForumId());
				// Request code 200 identifies this launch when PostDetailActivity returns.
				startActivityForResult(intent, 200);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!isNetworkConnected()){
			// Even without a network, the indicators are ended so the list does not stay stuck in
			// its loading state.
			onLoadFinished();
			showToast(R.string.no_net);
		}
		else{
			loadMessages();
		}
	}

	@Override
	public void onRefresh() {
		if (!isNetworkConnected()){
			onLoadFinished();
			showToast(R.string.no_net);
		}
		else{
			pageid = 0;
			loadMessages();
		}
	}
	
	/**
	 * Hides the progress view, shows the list, and ends both the refresh and the load-more states,
	 * whichever one was active.
	 */
	final void onLoadFinished(){
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
}
