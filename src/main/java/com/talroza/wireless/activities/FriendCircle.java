/*
 * Shows a paged feed of friends' posts in a pull-to-refresh list, with a header holding a banner
 * pager and indicator, a button for writing a new post and the user's avatar. At startup the
 * adapter is filled from the cached first-page response, and then a manual pull is triggered. That
 * pull runs onRefresh, which resets the inherited pageid to 0 and calls loadDynas; scrolling to
 * the end calls onLoadMore, which fetches the next page. loadDynas raises pageid before sending
 * and lowers it again on failure, so pageid names the last page that loaded. Results from the post
 * detail and post composer screens come back through onActivityResult, which edits dynasList in
 * place before handing it to the adapter again.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.FriendNewsAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.CirclePageIndicator;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.talroza.wireless.views.TurnViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * ---------------------------------------------------
 * 名称：FriendCircle.java
 * 描述：朋友动态
 * --------------------------------------------------- 
 */
public class FriendCircle extends BaseActivity implements OnClickListener, OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
	/* 发动态 */
	public static final int CODE_SEND_DYNAS = 1;
	/**
	 * Posts loaded from the server, in display order; onItemClick maps list rows onto it by
	 * subtracting the two header positions, and onActivityResult edits its entries by index.
	 */
	List<ExamDiaryFrirendsNewsBean> dynasList;
	FriendNewsAdapter adapter;
	RefreshListView listView;
	private ImageButton sendButton;
	int currentPage = 0;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			bannerPager.setCurrentItem(currentPage, false);
		};
	};
	/** 用户 */
	private User user;
	private CircleImageView avatarView;
	private View notificationView;
	private DisplayImageOptions avatarOptions;
	/** 两次点击返回键的时间，如果小于指定时间则退出应用 */
	private long lastBackPressTime;
	/** 头部、banner */
	private View headerView;
	TurnViewPager bannerPager;
	CirclePageIndicator pageIndicator;
	/** 列表上方的内容布局 */
	LinearLayout contentLayout;
	List<Advs> banners;
	public static boolean categoryChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_circle);
		initViews();
		loadUserAvatar();
	}
	
	private void refreshNotificationVisibility(){
		//检查是否有通知
		boolean hasNotification = PersistentUtil.getGlobalValue("notification", false);
		if(hasNotification){
			notificationView.setVisibility(View.VISIBLE);
		}else{
			notificationView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化全部控件
	 */
	private void initViews(){
		dynasList = new ArrayList<ExamDiaryFrirendsNewsBean>();
		banners = new ArrayList<Advs>();
		/* 添加列表头部动态 */
		headerView = View.inflate(this, R.layout.content_advs, null);
		bannerPager = (TurnViewPager) headerView.findViewById(R.id.viewpager);
		// Keeps the banner at 240/640 of the screen width; on a 1080-pixel-wide screen the height
		// is 1080 * 240 / 640 = 405.
		bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				(mScreenWidth * 240 / 640)));
		pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
		listView = (RefreshListView) getViewById(R.id.content_list);
		// Banner and indicator start hidden.
		bannerPager.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.GONE);
		// Headers are added before setAdapter below, which ListView requires on older Android
		// versions.
		listView.addHeaderView(headerView);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		sendButton = (ImageButton)getViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		
		adapter = new FriendNewsAdapter(this);
		listView.setAdapter(adapter);
		contentLayout = (LinearLayout) getViewById(R.id.liner_view);
		notificationView = findViewById(R.id.notification_view);
		// The cached text has the same shape as a live response (pageData holding a data array),
		// so the last first page can be shown before the network answers; a malformed cache is
		// only logged. These rows go to the adapter only, so dynasList stays empty until the first
		// successful load.
		String json = getCacheData("friendcircle");
		if(json!=null){
			try {
				JSONObject object = JSON.parseObject(json);
				JSONObject contentObject = JSON.parseObject(object.getString("pageData"));
				List<ExamDiaryFrirendsNewsBean> list = JSON.parseArray(contentObject.getString("data"), ExamDiaryFrirendsNewsBean.class);
				adapter.setData(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Starts the first load through the refresh callback, so onRefresh resets the page
		// counter.
		listView.pull2RefreshManually();
	}
	
	/**
	 * 结束下拉刷新和加载更多
	 */
	final void finishRefresh() {
		// Both indicators are ended because the same request serves a pull refresh and a
		// load-more, and the caller does not track which one is running.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	/** 加载动态数据 */
	private void loadDynas(){
		// Offline, nothing is requested and pageid is left unchanged.
		if(!isNetworkConnected()){
			showToast(R.string.no_nerwork_connection);
			return;
		}
		// Raised before the request so the query asks for the next page; after onRefresh sets it
		// to 0, this sends pageid=1.
		pageid++;
		UserAccount.getInstance().getUser();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		HttpUtils utils = new HttpUtils();
		// Clears the static HTTP cache held by HttpUtils before each request, so the GET is not
		// answered from an earlier response.
		HttpUtils.sHttpCache.clear();
		utils.send(HttpMethod.GET, TKOnlineApplication.URL_FRIEND_CIRCLE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the increment so the next load or retry asks for the same page again.
				pageid--;
				finishRefresh();
				showToast(R.string.load_failed);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				finishRefresh();
				String result = responseInfo.result;
				try {
					if (result != null) {
						JSONObject json = JSON.parseObject(result);
						if (json != null) {
							// Only the first page is persisted, under the same key name that
							// initViews passes to getCacheData, so the stored copy holds the
							// newest posts.
							if (pageid == 1)
								PersistentUtil.setGlobalValue("friendcircle", result);
							JSONObject object = JSON.parseObject(json.getString("pageData"));
							int length = object.getIntValue("length");
							List<ExamDiaryFrirendsNewsBean> list = JSON.parseArray(object.getString("data"), ExamDiaryFrirendsNewsBean.class);
							// A length of 0 means no more posts; the list is told nothing loaded
							// and the rows already shown stay.
							if (length == 0) {
								listView.OnNothingLoaded();
								showToast(R.string.no_more);
							} else {
								// Page 1 replaces the list instead of appending, so a refresh does
								// not duplicate posts.
								if(pageid == 1){
									dynasList.clear();
								}
								dynasList.addAll(list);
								adapter.setData(dynasList);
								// A page shorter than the page size of 15 is treated as the last;
								// for example, 9 rows on page 3 end paging.
								if (list.size() < 15) {
									listView.OnNothingLoaded();
								}
							}
						}
					} else{
						listView.OnNothingLoaded();
						showToast(R.string.no_more);
					}
				} catch (Exception e) {
					// Any parse error, including a missing pageData, rolls the counter back and
					// reports the load-more as failed.
					pageid--;
					listView.OnLoadMoreFailed();
				}
			}
		});
		
	}
	
	/**
	 * 加载用户头像
	 */
	private void loadUserAvatar(){
		user = UserAccount.getInstance().getUser();
		avatarView = (CircleImageView) findViewById(R.id.group_avatar);
		avatarView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An id of 0 is treated as no signed-in user, so the tap does nothing.
				if(user.id!=0){
					Intent intent = new Intent(FriendCircle.this, MyCenterActivity.class);
					intent.putExtra("userId", user.id);
					intent.putExtra("isUser", true);
					startActivity(intent);
				}
			}
		});
		ImageLoader.getInstance().displayImage(user.icon, avatarView, avatarOptions);
	}
	
	/** 加好友 */
	public void addFriends(View view) {
		if(!isNetworkConnected()){
			showToast(R.string.no_nerwork_connection);
			return;
		}
		Intent intent = new Intent(FriendCircle.this, SearchList.class);
		startActivity(intent);
	}
	
	/** 跳转到动态详情 */
	public void gotoDynasDetail(int postion) {
		Intent intent = new Intent(FriendCircle.this, DynasComments.class);
		Bundle bundle = new Bundle();
		// Takes an index straight into dynasList with no header offset applied; request code 100
		// is the one onActivityResult handles for detail results.
		bundle.putSerializable("dynas", dynasList.get(postion));
		bundle.putInt("position", postion);
		intent.putExtras(bundle);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new post from the composer goes to the top: with [A, B] loaded and post N returned,
		// the list becomes [N, A, B]. Without result data, the list is rebuilt unchanged.
		if(requestCode==CODE_SEND_DYNAS && resultCode==RESULT_OK){
			List<ExamDiaryFrirendsNewsBean> list = new ArrayList<ExamDiaryFrirendsNewsBean>();
			list.addAll(dynasList);
			dynasList.clear();
			if(data!=null){
				dynasList.add((ExamDiaryFrirendsNewsBean) data.getSerializableExtra("newdynas"));
			}
			dynasList.addAll(list);
			adapter.setData(dynasList);
		}else if(requestCode==100 && resultCode==RESULT_OK && data!=null){
			// The defaults of -1 and false mean no change, so a result without these extras leaves
			// the list alone.
			int addCommentsNum=-1,position=-1;
			boolean isPraiseChange = false;
			position = data.getIntExtra("position", -1);
			addCommentsNum = data.getIntExtra("addCommentsNum", -1);
			isPraiseChange = data.getBooleanExtra("isPraiseChange", false);
			
			if(position>=0 && (addCommentsNum>0 || isPraiseChange)){
				if(addCommentsNum>0){
					// Adds the returned count to the stored reply count; for example, 4 replies
					// plus 2 new ones gives 6.
					dynasList.get(position).setReplysCount(dynasList.get(position).getReplysCount() + addCommentsNum);
				}
				if(isPraiseChange){
					boolean ipraise = dynasList.get(position).isIpraised();
					int praise = dynasList.get(position).getPraise();
					// The detail screen reports only that the like state flipped, so it is toggled
					// here: liked with 5 likes becomes not liked with 4, and not liked with 5
					// becomes liked with 6.
					if (ipraise) {
						dynasList.get(position).setPraise(praise - 1);
					} else {
						dynasList.get(position).setPraise(praise + 1);
					}
					dynasList.get(position).setIpraised(!ipraise);
				}
				if(addCommentsNum>0 || isPraiseChange){
					adapter.setData(dynasList);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		/* 作为首页，点击返回键后再按一次返回时退出应用 */
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(FriendCircle.this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			System.exit(0);
			super.onBackPressed();
		}
	}

	@Override
	public void onRefresh() {
		if(!isNetworkConnected()){
			finishRefresh();
			showToast(R.string.no_nerwork_connection);
			return;
		}
		// Resetting to 0 makes loadDynas raise it to 1, so the response replaces the list.
		pageid = 0;
		loadDynas();
	}

	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			finishRefresh();
			showToast(R.string.no_nerwork_connection);
			return;
		}
		// pageid is kept, so this fetches the page after the last one loaded.
		loadDynas();
	}

	@Override
	public void onClick(View v) {
		// The network check covers every click routed here, before the view id is looked at.
		if(!isNetworkConnected()){
			showToast(R.string.no_nerwork_connection);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_send:// 发动态
			Intent intent = new Intent(FriendCircle.this, SendDynasActivity.class);
			// The request code CODE_SEND_DYNAS brings the new post back to onActivityResult.
			startActivityForResult(intent, CODE_SEND_DYNAS);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on each return to the screen, so the notification flag and the avatar reflect
		// changes made elsewhere; notifyDataSetChanged redraws rows whose beans were changed while
		// away.
		refreshNotificationVisibility();
		loadUserAvatar();
		if(adapter!=null)adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The event call comes before the network check, so it runs even offline.
		umengEvent("DynasComments");
		if(!isNetworkConnected()){
			showToast(R.string.no_nerwork_connection);
			return;
		}
		// Position 1 is the banner header here; tapping it shows the 1-based number of the current
		// banner page.
		if(position==1){
			showToast(String.valueOf(bannerPager.getCurrentItem()+1));
			return;
		}
		// Rows start at position 2, so position 2 opens dynasList[0]; positions past the end of
		// the list are ignored.
		if(position>=2 && dynasList.size()>0 && position-2<dynasList.size()){
			Intent intent = new Intent(FriendCircle.this, DynasComments.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("dynas", dynasList.get(position-2));
			bundle.putInt("position", position-2);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		}
	}
}
