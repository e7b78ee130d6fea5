/*
 * Shows the list of groups in a pull-to-refresh list headed by a banner, with the user's avatar, a
 * messages button, and loading and retry views. onCreate builds the views and requests the first
 * page. loadCircleList raises the inherited pageid, appends each returned group to circleInfos and
 * tells GroupAdapter to redraw, while finishRefresh swaps the loading view for the list. A
 * first-run tip pointing at the online anchor stays until it is dismissed once, and bindBanners
 * wires the banner pager and its indicator dots from the banners list.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.BannerAdapter;
import com.talroza.wireless.adapters.GroupAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.beans.CircleInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.common.utils.SystemUtils;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.autoscrollviewpager.AutoScrollViewPager;
import com.talroza.wireless.views.caseview.ShowcaseView;
import com.talroza.wireless.views.caseview.ShowcaseViews;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * ---------------------------------------------------
 * 描述：小组
 * --------------------------------------------------- 
 */
public class GroupActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	/** 用户 */
	private User user;
	private CircleImageView avatarView;
	private View notificationView;
	private View loadingView, retryView, emptyView;
	
	/** 两次点击返回键的时间，如果小于指定时间则退出应用 */
	private long lastBackPressTime;
	
	AutoScrollViewPager bannerPager;
	LinearLayout indicatorContainer;
	private BannerAdapter bannerAdapter;
	List<Advs> banners;
	
	private RefreshListView groupList;
	GroupAdapter groupAdapter;
	/**
	 * Handed to GroupAdapter at construction; loadCircleList appends to this same list and then
	 * calls notifyDataSetChanged so new rows are drawn.
	 */
	List<CircleInfo> circleInfos = new ArrayList<CircleInfo>();
	private View bannerContainer;
	private View onlineTipAnchor;
	int pageNum = 0;
	ShowcaseViews showcaseViews;
	ShowcaseView.ConfigOptions showcaseOptions = new ShowcaseView.ConfigOptions();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_main);
		initView();
		loadCircleList();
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
	
	@Override
	protected void initView() {
		super.initView();
		avatarView = (CircleImageView) findViewById(R.id.group_avatar);
		notificationView = findViewById(R.id.notification_view);
		getViewById(R.id.btn_msg).setOnClickListener(this);
		groupList = (RefreshListView) getViewById(R.id.group_list);
		View bannerView = View.inflate(this, R.layout.group_main_header, null);
		bannerPager = (AutoScrollViewPager) bannerView.findViewById(R.id.d_banners);
		indicatorContainer = (LinearLayout) bannerView.findViewById(R.id.indicator_container);
		SystemParams params = SystemParams.getInstance(this);
		// The banner height is 240/640 of the screen width; a 720-pixel-wide screen gives 270.
		bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				(params.screenWidth * 240 / 640)));
		bannerPager.setVisibility(View.GONE);
		groupList.addHeaderView(bannerView);
		// An empty 8 dp footer leaves a gap below the last group.
		View footerView = new View(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 
				SystemUtils.dip2px(this, 8.0f)));
		groupList.addFooterView(footerView);
		loadingView = getViewById(R.id.loading_view);
		retryView = getViewById(R.id.retry_view);
		retryView.setOnClickListener(this);
		// The retry view starts hidden; clicking it reloads from page 1.
		retryView.setVisibility(View.GONE);
		emptyView = getViewById(R.id.empty);
		groupAdapter = new GroupAdapter(this, circleInfos);
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(this);
		bannerContainer = getViewById(R.id.top_banner_container);
		// The top banner container uses the same 240/640 height as the pager.
		bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				(params.screenWidth * 240 / 640)));
		onlineTipAnchor = getViewById(R.id.online_tip_anchor);
		// The tip is shown while the stored flag is true, and true is the default, so it appears
		// on first run; onMiss stores false so it is not shown again.
		if(PersistentUtil.getGlobalValue("show_group_online_tip", true)){
			showcaseOptions.block = false;
			showcaseOptions.hideOnClickOutside = false;
			showcaseViews = new ShowcaseViews(this, R.layout.custom_showcase_top_right,
					R.drawable.bg_align_right_top, R.drawable.bg_align_right_top, 
					new ShowcaseViews.OnMiscallListener() {
						
						@Override
						public void onMiss(int index) {
							PersistentUtil.setGlobalValue("show_group_online_tip", false);
						}
					});
			showcaseViews.setButtonTopSize(100);
			showcaseViews.addView(new ShowcaseViews.ItemViewProperties(R.id.online_tip_anchor, 
					R.string.showcase_online_tip, R.string.showcase_online_tip, 1.0f));
			showcaseViews.show();
		}
	}
	
	/** 加载用户头像 */
	private void loadUserAvatar(){
		// Re-read on each onResume, so a changed account or icon is picked up.
		user = UserAccount.getInstance().getUser();
		avatarView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Icons whose address contains the checked host are loaded with .thumbnail appended; any
		// other icon, including an empty one, is passed unchanged.
		if(!StringUtils.isEmpty(user.icon) && user.icon.contains("appvendor.example")){
			ImageLoader.getInstance().displayImage(user.icon+".thumbnail", avatarView, options);
		}else{
			ImageLoader.getInstance().displayImage(user.icon, avatarView, options);
		}
	}

	@Override
	public void onBackPressed() {
		/* 作为首页，点击返回键后再按一次返回时退出应用 */
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(GroupActivity.this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			System.exit(0);
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_msg:// 去消息页面
			openActivity(DongTaiMsgActivity.class);
			break;
		case R.id.retry_view:// 重新加载
			// Offline, the retry view stays visible and nothing is sent.
			if(!isNetworkConnected()){
				showToast(R.string.no_nerwork_connection);
				return;
			}
			loadingView.setVisibility(View.VISIBLE);
			retryView.setVisibility(View.GONE);
			// Setting it to 0 makes loadCircleList raise it to 1, so the request asks for the
			// first page.
			pageid = 0;
			loadCircleList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 2 opens the online questions screen. Any other position is offset by 2 into
		// circleInfos, so position 3 opens circleInfos[1]; only these group rows check the
		// network.
		if(position==2){
		  openActivity(OnlineQuestionsActivity.class);
		}else{
			if(!isNetworkConnected()){
				showToast(R.string.no_nerwork_connection);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("CircleInfo", circleInfos.get(position-2));
			openActivity(PostListActivity.class, bundle);
		}
	}
	
	@Override
	protected void onResume() {
		refreshNotificationVisibility();
		loadUserAvatar();
		super.onResume();
	}
	
	/**
	 * banners must be non-null because its size is read; with an empty list no dots are added and
	 * auto scroll is not started.
	 */
	final void bindBanners(){
		bannerAdapter = new BannerAdapter(GroupActivity.this, banners);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(indicatorContainer.getChildCount()>0){
					// Wraps the page position onto the dots; for example, with 3 dots, page 7
					// lights dot 1. All dots are disabled first, so exactly one ends up enabled.
					int index = position % indicatorContainer.getChildCount();
					for(int i = 0; i<indicatorContainer.getChildCount(); i++){
						indicatorContainer.getChildAt(i).setEnabled(false);
					}
					indicatorContainer.getChildAt(index).setEnabled(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 绑定指示器
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(GroupActivity.this);
			// Each dot is 15 by 15 pixels with a 7-pixel gap on its right; the first starts
			// enabled to match page 0.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.rightMargin = 7;
			imageView.setLayoutParams(lp);
			imageView.setImageResource(R.drawable.viewpager_indicator);
			if (i == 0) {
				imageView.setEnabled(true);
			} else {
				imageView.setEnabled(false);
			}
			indicatorContainer.addView(imageView);
		}
		if (banners.size() > 1) {
			// Auto scroll starts only with two or more banners, with an argument of 4000.
			bannerPager.startAutoScroll(4000);
		}
	}
	
	/**
	 * ---------------------------------------------------
	 * 加载列表数据
	 * --------------------------------------------------- 
	 */
	private void loadCircleList(){
		// Raised before sending and not lowered again on failure, so the next call asks for the
		// following page.
		pageid ++;
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, TKOnlineApplication.URL_GETCIRCLELIST, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				finishRefresh();
				String response = objectResponseInfo.result;
				if(response!=null){
					try {
						JSONObject jsonObject = JSON.parseObject(response);
						// Rows are read only when status is 0; any other status changes nothing
						// beyond what finishRefresh already did.
						if (jsonObject != null && jsonObject.getIntValue("status")==0) {
							JSONObject dataObj = jsonObject.getJSONObject("pageData");
							// Each of the length entries is parsed from the data array by index
							// and appended; nothing is cleared, so each page is added after
							// earlier ones.
							for(int i = 0; i<dataObj.getIntValue("length"); i++){
								circleInfos.add(JSON.parseObject(dataObj.getJSONArray("data").getString(i), CircleInfo.class));
							}
							groupAdapter.notifyDataSetChanged();
							// Fewer than 15 groups marks the last page.
							if (dataObj.getIntValue("length") < 15) {
								groupList.OnNothingLoaded();
							}
						}
					} catch (JSONException e) {
						// Malformed JSON reports the load-more as failed and keeps the rows
						// already shown.
						e.printStackTrace();
						groupList.OnLoadMoreFailed();
					}
				}else{
					groupList.OnNothingLoaded();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				finishRefresh();
				groupList.onRefreshComplete();
				groupList.OnLoadMoreFailed();
				showToast(R.string.load_failed);
			}
		});
	}
	
	/**
	 * 隐藏加载视图，结束下拉刷新和加载更多
	 */
	final void finishRefresh() {
		// Hides the first-load spinner and reveals the list; both list indicators are ended, since
		// either may be active.
		loadingView.setVisibility(View.GONE);
		groupList.setVisibility(View.VISIBLE);
		groupList.onRefreshComplete();
		groupList.onLoadMoreComplete();
	}
}
