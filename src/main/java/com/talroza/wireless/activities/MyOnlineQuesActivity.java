/*
 * Lists posts in a paged list with refresh and load-more: the user's own posts, or those of
 * another user when a KEY_USER_ID extra is given. With that extra it uses the other-user URL with
 * an id parameter, hides the post button and changes the title and empty-state text. On opening it
 * sets the "sp_square_msg_count" preference to 0, broadcasts "com.talroza.wireless.postreplyed"
 * and registers for refresh broadcasts. loadQuestions advances pageid before each request.
 * parseQuestions replaces the rows on page 1 and appends on later pages, then sets load-more from
 * the total count.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyCollectAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的帖子activity
 */

public class MyOnlineQuesActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener,OnRefreshListener {
	private RefreshListView listView;
	View placeholderView;
	private View emptyView;
	private TextView titleView;

	List<OnlineQuestionInfo> questions;
	MyCollectAdapter adapter;
	private String userId;
	private String userName;
	private MyOnlineQuesRefreshReceiver refreshReceiver;

	/**
	 * Position in questions of the last post opened; -1 until a post is tapped.
	 */
	int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_onlinequestion);
		//更换主题
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		// When the extras are absent, userId is null and the screen shows the current user's own
		// posts.
		userId = getIntent().getStringExtra("KEY_USER_ID");
		userName = getIntent().getStringExtra("KEY_USER_NAME");

		listView = (RefreshListView) getViewById(R.id.lv_comments);

		titleView = (TextView) getViewById(R.id.tv_title);
		titleView.setText("我的提问");
		placeholderView = getViewById(R.id.place_holder);

		emptyView = getViewById(R.id.include_errorlayout);

		if(!StringUtils.isEmpty(userId)){
			getViewById(R.id.iv_post).setVisibility(View.GONE);
			TextView emptyTip = (TextView) getViewById(R.id.tv_emptytip);
			emptyTip.setText("TA还没有发表帖子哦");
			titleView.setText(userName+"的帖子");
		}
		//初始化列表视图
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
				
		questions = new ArrayList<OnlineQuestionInfo>();
		adapter = new MyCollectAdapter(this, questions);
		listView.setAdapter(adapter);
		//重置帖子计数
		PreferenceUtils.setPrefInt(this, "sp_square_msg_count", 0);
		//注册广播接受者
		refreshReceiver = new MyOnlineQuesRefreshReceiver(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.talroza.wireless.refresh_square");
		registerReceiver(refreshReceiver, intentFilter);
		//发送帖子已回复广播
		Intent backIntent = new Intent("com.talroza.wireless.postreplyed");
		// Tells other screens that listen for "com.talroza.wireless.postreplyed" that this list
		// has been opened.
		sendBroadcast(backIntent);
		
		loadQuestions();
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy runs.
		if(null != refreshReceiver){
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 获取帖子列表
	 */
	final void loadQuestions() {
		// Pre-increment: onRefresh sets pageid to 0 so this asks for page 1, and pageid then names
		// the returned page while parsing.
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", pagesize + "");
		params.addQueryStringParameter("pageid", pageid + "");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		String url = "";
		if (StringUtils.isEmpty(userId)) {
			url = AppConfig.URL_MY_ONLINE_QUES;
		} else {
			url = AppConfig.URL_OTHER_ONLINE_QUES;
			params.addQueryStringParameter("id", userId);
		}
		httpUtil.send(HttpMethod.GET, url, params, new MyOnlineQuesLoadListener(
				this));
	}

	final void parseQuestions(String result) {
		if (!StringUtils.isEmpty(result)) {
			LogUtils.d(result);
			try {
				JSONObject obj = new JSONObject(result);
				// getString turns a JSON boolean true into "true", so this test accepts a boolean
				// flag as well as a string flag.
				if (obj.getString("success").equals("true")) {
					String dataArray = obj.getString("data");
					List<OnlineQuestionInfo> list = JSON.parseArray(dataArray,
							OnlineQuestionInfo.class);
					if (list != null && list.size() > 0) {
						if (pageid == 1)
							questions.clear();
						questions.addAll(list);
						adapter.setData(questions);
					} else {
						// An empty first page still clears the old rows, so a refresh that returns
						// nothing leaves no stale posts on screen.
						if (pageid == 1) {
							questions.clear();
							adapter.setData(questions);
						}
						if(null == questions ||  questions.size() == 0 )
							listView.setEmptyView(emptyView);
						// The toast is shown only for an empty later page. An empty first page
						// shows the empty view instead.
						if (pageid != 1) {
							showToast(R.string.error_get_list_data_fail);
						}
					}

					// With pagesize 10 and pageid 2, a count of 15 is under 20, so load-more is
					// turned off, while a count of 20 keeps it on. Because it is set again here
					// every time, a refresh turns it back on.
					if (adapter.getCount() < pagesize * pageid) {
						listView.setCanLoadMore(false);
					} else {
						listView.setCanLoadMore(true);
					}
				} else {
					showToast(obj.getString("messages"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {
		pageid =0;
		loadQuestions();
	}

	/**
	 * 加载下一分页
	 */
	@Override
	public void onLoadMore() {
		if (!isNetworkConnected()) {
			showToast(R.string.error_no_network);
			listView.onLoadMoreComplete();
			return;
		} else {
			loadQuestions();
		}

	}
	

	/**
	 * Ends both the refresh and the load-more indicators at once.
	 */
	final void stopLoading(){
		listView.onRefreshComplete();;
		listView.onLoadMoreComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!isNetworkConnected()) {
			showToast(R.string.error_no_network);
			stopLoading();
		} else {
			// Position 0 is the header row, so valid positions are 1 to questions.size(), and each
			// maps to questions[position-1].
			if (position <= 0 || position > questions.size()) {
				return;
			}
			umengEvent("a_91");
			selectedIndex = position -1;
			OnlineQuestionInfo info = questions.get(position-1);
			Intent intent = null;
			// A post with a non-null video opens TeacherVideoDetail; any other post opens
			// PostDetailActivity.
			if(null != info.getVideo())
				intent = new Intent(this,TeacherVideoDetail.class);
			else 
				intent = new Intent(this,PostDetailActivity.class);
			
			intent.putExtra("onlineQuestionInfo", info);
			startActivity(intent);
		}
	}

	@Override
    protected void onPause() {
	    super.onPause();
	    // Stops the shared audio helper so nothing keeps playing after this screen leaves the
	    // foreground.
	    AudioPlayHelper.getInstence().stop();
    }
}
