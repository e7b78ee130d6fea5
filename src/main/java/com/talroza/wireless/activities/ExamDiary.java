/*
 * Runs the exam-diary screen: a list whose header shows the predicted score, rank and friend
 * avatars, followed by a paged feed of friend news with a "load more" footer. initViews builds the
 * header and footer, attaches the adapter, then sends two HTTP GETs, one for diary info and one
 * for the first news page, and each response comes back through a callback object given this
 * activity. computePercentages derives ratios from the diary beans and posts messages 4, 5 and 6
 * to uiHandler. loadNews, onClick and hideLoading share pageid and loadingMore to page the feed
 * one request at a time. onActivityResult sends picked or captured images to CropImageActivity and
 * reloads data when other screens return RESULT_OK.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.FriendNewsAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.ExamDiaryInfoBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.ConfigManager.CropType;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.FloatingAction;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExamDiary extends BaseActivity implements OnClickListener {
	/** 拍照 */
	public static final int FLAG_CHOOSE_PHONE = 6;
	/** 来自相册 */
	public static final int FLAG_CHOOSE_IMG = 5;
	/** 完成修改 */
	public static final int FLAG_MODIFY_FINISH = 7;
	/** 返回刷新 */
	public static final int FLAG_REFRESH = 8;
	
	/**
	 * Request code that onActivityResult answers with refreshDiary when the result is RESULT_OK.
	 */
	public static final int CODE_SEND_DYNAS = 1;
	/** 这是时间 这是滚动。 */
	public static final long TIME_SCROLL_DELAY = 4 * 1000;

	/**
	 * SD卡上的图片目录名
	 */
	public static final String IMAGE_PATH = "talroza";

	/**
	 * File name of the camera photo inside FILE_PIC_SCREENSHOT; the FLAG_CHOOSE_PHONE branch of
	 * onActivityResult builds the crop path from it, so it must be set before that result arrives.
	 */
	public static String localTempImageFileName = "";
	/** 手机sd卡的根目录 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	/** 本地文件夹 talroza */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/** 临时图片所在的目录 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	/** 这个页面的上下文对象 */
	Context context;
	/** 分类有变动 */
	public static boolean categoryChanged;
	private User user;
	private CircleImageView userAvatar;
	/**好友的新信息！ */
	private View notificationDot;

	private DisplayImageOptions avatarDisplayOptions;
	/** 是否应该无新消息！ */
	boolean noNews;
	private ProgressBar loadingProgress;
	private TextView loadingText;
	private long lastBackPressTime;
	/** 底部布局... */
	LinearLayout bottomLayout;
	LinearLayout layoutOne;

	LinearLayout layoutTwo;
	ImageButton iconButton1, iconButton2, iconButton3;

	CircleImageView avatar1, avatar2, avatar3;

	RelativeLayout avatarLayout1, avatarLayout2, avatarLayout3;

	/**
	 * Ring levels that computePercentages resets to the fixed values 15, 49 and 78 on every call.
	 */
	int levelOne, levelTwo, levelThree;

	/**
	 * Shares of the total count in percent, filled by computePercentages; percentAll is 100
	 * whenever the total is nonzero.
	 */
	float percentMine, percentFriends, percentAll;

	LinearLayout shareLayout;

	ScaleAnimation pulseAnimation;

	TextView scoreText, rankText;// 预测分数

	/**
	 * computePercentages reads the my, friend and all beans, and share reads myDiaryInfo, so these
	 * must be set before either is called.
	 */
	ExamDiaryInfoBean myDiaryInfo, friendDiaryInfo, classDiaryInfo, allDiaryInfo, otherDiaryInfo;

	int maxScore = 100;
	/**
	 * Receives the what codes 4, 5 and 6 from sendUpdateMessages.
	 */
	Handler uiHandler = new ExamDiaryHandler(this);

	/**
	 * Spells the rank in Chinese numerals digit by digit and wraps it in a sentence; for example
	 * 305 gives toChineseString(3)+"百"+"零"+toChineseString(5), 120 gives
	 * toChineseString(1)+"百"+toChineseString(2)+"十", and 7 gives toChineseString(7).
	 */
	CharSequence formatRank(int rank) {
		String rankStr;
		if (rank > 99) {
			String str_rank_hundred = "";
			String str_rank = "";
			if (rank % 100 / 10 == 0) {
				// 中间有一个0，十位为0
				str_rank_hundred = toChineseString(rank / 100) + "百";
				// A rank that is an exact hundred, such as 300, gets no suffix; otherwise "零"
				// bridges to the units digit.
				str_rank = rank % 100 == 0 ? "" : "零" + toChineseString(rank % 100 % 10);
			} else {
				// 十位不是0,则什么都不用管
				str_rank_hundred = toChineseString(rank / 100) + "百";
				str_rank = toChineseString(rank % 100 / 10) + "十" + (rank % 10 == 0 ? "" : toChineseString(rank % 100 % 10));
			}
			rankStr = str_rank_hundred + str_rank;
		} else {
			// For 10 to 99 it is tens digit, "十", then the units digit unless it is 0, so 40 gives
			// toChineseString(4)+"十".
			if (rank > 9) {
				rankStr = toChineseString(rank / 10) + "十" + (rank % 10 == 0 ? "" : toChineseString(rank % 10));
			} else {
				rankStr = toChineseString(rank);
			}
		}

		return "在考友中第" + rankStr + "名";
	}

	/**
	 * Shows the red dot only when the persisted "notification" flag is true; it defaults to false
	 * when unset.
	 */
	private void updateNotificationDot(){
		if(PersistentUtil.getGlobalValue("notification", false)){
			notificationDot.setVisibility(View.VISIBLE);
		}else{
			notificationDot.setVisibility(View.GONE);
		}
	}
	/**
	 * Can run more than once (from onCreate, on FLAG_REFRESH and when categoryChanged is set), so
	 * it empties newsList and resets pageid to 0 so that the next loadNews asks for page 1.
	 */
	private void initViews() {
		newsList = new ArrayList<ExamDiaryFrirendsNewsBean>();
		newsListView = getViewById(R.id.list_news);
		// headerView is null on the first call; on later calls the old header and footer are
		// removed so the list does not gain duplicates.
		if (headerView != null) {
			newsListView.removeHeaderView(headerView);
			newsListView.removeFooterView(loadMoreFooter);
		}
		pageid = 0;

		headerView = View.inflate(this, R.layout.activity_exam_header, null);
		shareLayout = (LinearLayout) headerView.findViewById(R.id.layout_share); 
		shareLayout.setOnClickListener(this);
		scoreText = (TextView) headerView.findViewById(R.id.rank);
		rankText = (TextView) headerView.findViewById(R.id.rate);
		Typeface roboto = Typeface.createFromAsset(this.getAssets(), "font/Roboto-Thin.ttf");
		scoreText.setTypeface(roboto);
		rankText.setTypeface(roboto);
		layoutOne = (LinearLayout) headerView.findViewById(R.id.layout_percent_congratulations_one);
		layoutTwo = (LinearLayout) headerView.findViewById(R.id.layout_percent_congratulations_two);
		iconButton1 = (ImageButton) headerView.findViewById(R.id.img_icon1);
		iconButton2 = (ImageButton) headerView.findViewById(R.id.img_icon2);
		iconButton3 = (ImageButton) headerView.findViewById(R.id.img_icon3);
		avatar1 = (CircleImageView) headerView.findViewById(R.id.img_avatar1);
		avatar2 = (CircleImageView) headerView.findViewById(R.id.img_avatar2);
		avatar3 = (CircleImageView) headerView.findViewById(R.id.img_avatar3);
		avatarLayout1 = (RelativeLayout) headerView.findViewById(R.id.relative_layout1);
		avatarLayout2 = (RelativeLayout) headerView.findViewById(R.id.relative_layout2);
		avatarLayout3 = (RelativeLayout) headerView.findViewById(R.id.relative_layout3);
		iconButton1.setOnClickListener(this);
		iconButton2.setOnClickListener(this);
		iconButton3.setOnClickListener(this);
		avatar1.setOnClickListener(this);
		avatar2.setOnClickListener(this);
		avatar3.setOnClickListener(this);

		loadMoreFooter = LayoutInflater.from(this).inflate(R.layout.footer_key_load_more, null);
		loadMoreFooter.setVisibility(View.VISIBLE);
		loadingProgress = (ProgressBar) loadMoreFooter.findViewById(R.id.load_progressBar);
		loadingText = ((TextView) loadMoreFooter.findViewById(R.id.load_text));

		loadMoreFooter.setOnClickListener(this);
		// Header and footer are added before setAdapter because older Android versions reject
		// addHeaderView after an adapter is set.
		newsListView.addHeaderView(headerView);
		newsListView.addFooterView(loadMoreFooter);

		newsAdapter = new FriendNewsAdapter(this);
		
		newsListView.setAdapter(newsAdapter);

		
		// 底部布局
		bottomLayout = getViewById(R.id.tab_bottom);

		notificationDot = findViewById(R.id.red_dot);
		// The floating button follows the list's scrolling and sends its clicks to this activity's
		// onClick.
		FloatingAction.from(this, "发表动态").listenTo(newsListView).listener(this).build();
		
		// 获取考试日记数据
		fetchExamDiary();
		
		//获取新闻资讯
		loadNews();
	}
	/**
	 * When offline it only shows a toast and pageid stays unchanged; otherwise it increments
	 * pageid before the request, so the first call after initViews fetches page 1 with 15 items.
	 */
	private void loadNews(){
		if(!isNetworkConnected()){
			showToast(R.string.error_no_network);
		}else{
			pageid++;
			UserAccount.getInstance().getUser();
			MyRequestParams params=new MyRequestParams();
			params.addQueryStringParameter("pagesize", String.valueOf(15));
			params.addQueryStringParameter("pageid", String.valueOf(pageid));
			HttpUtils http = new HttpUtils();
			// Clears the shared xUtils GET cache so the request is not answered from an earlier
			// cached response.
			HttpUtils.sHttpCache.clear();
			
			http.send(HttpMethod.GET, TKOnlineApplication.URL_MESSAGE_DYNAMIC,params, new NewsDynamicCallBack(this));
		}
	}
	/**
	 * Loads the current user's icon into both the header's avatar1 and the top-bar avatar; avatar1
	 * exists only after initViews, which is why onCreate calls this afterwards.
	 */
	private void loadUserInfo(){
		user=UserAccount.getInstance().getUser();
		userAvatar=(CircleImageView) findViewById(R.id.img_user_avatar);
		userAvatar.setOnClickListener(new UserAvatarClickListener(this));
		ImageLoader.getInstance().displayImage(user.icon, avatar1, avatarDisplayOptions);
		ImageLoader.getInstance().displayImage(user.icon, userAvatar, avatarDisplayOptions);
	}
	/**
	 * 计算好友等级圈 和 好友比例条的百分比
	 */
	void computePercentages() {
		// The ring levels are constants and do not depend on the fetched counts.
		levelOne = 15;
		levelTwo = 49;
		levelThree = 78;
		// A zero total would make the divisions meaningless, so every share is 0; for example, a
		// count of 3 out of 12 gives percentMine = 25.
		if (allDiaryInfo.getCount() == 0) {
			percentMine = 0;
			percentFriends = 0;
			percentAll = 0;
		} else {
			// 计算自己的百分比
			percentMine = (float) myDiaryInfo.getCount() / (float) allDiaryInfo.getCount() * 100;
			// An exception while reading friendDiaryInfo, for example when it is null, leaves
			// percentFriends at 0 instead of stopping the update.
			try {
				percentFriends = (float) friendDiaryInfo.getCount() / (float) allDiaryInfo.getCount() * 100;
			} catch (Exception e) {
				// 好友数据为空时按0计算
				percentFriends = 0;
			}
			percentAll = 100;
		}
		// The handler applies the new values in order after this method returns.
		sendUpdateMessages();
	}

	/**
	 * 获取考试日记的数据
	 */
	private void fetchExamDiary() {
		UserAccount.getInstance().getUser();
		MyRequestParams requestParams = new MyRequestParams();
		HttpUtils http = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		// The callback gets this activity and fills the diary beans from the response.
		http.send(HttpMethod.GET, TKOnlineApplication.URL_EXAM_DIARY, requestParams, new ExamDiaryInfoCallBack(this));
	}

	/**
	 * 刷新考试日记的数据
	 */
	private void refreshDiary() {
		UserAccount.getInstance().getUser();
		MyRequestParams requestParams = new MyRequestParams();
		HttpUtils http = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		// Same request as fetchExamDiary; only the callback type differs, so a refresh can be
		// handled apart from the first load.
		http.send(HttpMethod.GET, TKOnlineApplication.URL_EXAM_DIARY, requestParams, new ExamDiaryRefreshCallBack(this));
	}

	/**
	 * Messages are queued in the order 4, 5, 6 on uiHandler's looper.
	 */
	private void sendUpdateMessages() {
		uiHandler.sendEmptyMessage(4);
		uiHandler.sendEmptyMessage(5);
		uiHandler.sendEmptyMessage(6);
	}

	/**
	 * 显示加载更多...
	 */
	final void showLoading() {
		loadingProgress.setVisibility(View.VISIBLE);
		loadingText.setText(R.string.loading_more);
	}

	/**
	 * 隐藏 这个加载更多
	 */
	final void hideLoading() {
		// Clearing loadingMore here lets the next footer click in onClick start another page.
		loadingMore = false;
		loadingProgress.setVisibility(View.GONE);
		loadingText.setText(R.string.load_more);
	}

	/**
	 * 添加好友
	 * 
	 * @param paramView
	 */
	public void addFriends(View paramView) {
		// Opens the search screen only when a network is available.
		if(!isNetworkConnected()){
			showToast(R.string.error_no_network);
		}else{
			startActivity(new Intent(this, SearchList.class));
		}
	}

	/**
	 * Sets the global ConfigManager size limits and a rectangular crop before the dialog, so the
	 * crop screen opened later uses them.
	 */
	public void createSelector() {
		ConfigManager.AVATAR_IMAGE_SIZE_LIMIT = 300;
		ConfigManager.AVATAR_IMAGE_SIZE_LIMIT_WIDTH = 500;
		ConfigManager.mImageTypeCrop = CropType.RECTANGLE;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("添加图片");
		builder.setItems(new String[] { "拍照", "选择本地图片" }, new PickImageDialogListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent image) {
		// 来自相册
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (image != null) {
				Uri intentUri = image.getData();
				// URIs that have an authority are resolved to a file path through the DATA column;
				// otherwise the URI's own path is used as the file path.
				if (!TextUtils.isEmpty(intentUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(intentUri, new String[] { MediaColumns.DATA }, null, null, null);
					if (cursor == null) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// An empty cursor or a missing DATA column closes the cursor and shows the
					// same "not found" toast.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaColumns.DATA) < 0) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
					cursor.close();
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", intentUri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
			//拍照
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", file.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
			//发表动态返回
		}else if(requestCode==CODE_SEND_DYNAS&&resultCode == RESULT_OK){
			refreshDiary();
		}else if(requestCode==FLAG_REFRESH&&resultCode == RESULT_OK){
			// FLAG_REFRESH rebuilds the whole list and restarts paging from page 1.
			initViews();
		}
	}

	
	@Override
	public void onBackPressed() {
		// A second press within 2000 ms ends the process; for example, presses at t and t+1500
		// exit, while a press at t+2500 shows the toast again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
			return;
		}else{
			System.exit(0);
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		// Every click, the load-more footer included, is ignored apart from a toast when there is
		// no network.
		if(!isNetworkConnected()){
			 showToast(R.string.error_no_network);
		}else{
			
			switch (view.getId()) {
			case R.id.img_icon1:
				if (AppConfig.DEBUG) {
					System.out.println("img_icon1");
				}
				break;
			case R.id.img_icon2:
				if (AppConfig.DEBUG) {
					System.out.println("img_icon2");
				}
				break;
			case R.id.img_icon3:
				if (AppConfig.DEBUG) {
					System.out.println("img_icon3");
				}
				break;
			case R.id.img_avatar1:
			case R.id.img_avatar2:
			case R.id.img_avatar3:
				if(!isNetworkConnected()){
					showToast(R.string.error_no_network);
					return;
				}
				// The avatar view's tag must hold an Integer user id; it is unboxed here and
				// passed as "id".
				int userId = (Integer) view.getTag();
				Intent intent4 = new Intent(this, MyCenterActivity.class);
				intent4.putExtra("id", userId);
				startActivity(intent4);
				break;
			case R.id.btn_write:
				startActivity(new Intent(this,  SendDynasActivity.class));
			default:
				break;
			}
			// The footer has no case in the switch, so it is matched by identity; loadingMore
			// blocks a second request until hideLoading clears it.
			if(loadMoreFooter==view && !loadingMore){
				loadingMore=true;
				loadNews();
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		context=this;
		// Persisted flag, read with a default of true when unset.
		noNews=PersistentUtil.getGlobalValue("NONEWS", true);
		initViews();
		categoryChanged=false;
		loadUserInfo();
	}

	@Override
	protected void onResume() {
		updateNotificationDot();
		loadUserInfo();
		// categoryChanged is static, so any screen can set it; it is cleared before the rebuild so
		// it is handled once.
		if(categoryChanged){
			categoryChanged=false;
			initViews();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 设置TextView中的数字样式
	 * 
	 * @param s
	 * @return
	 */
	protected SpannableStringBuilder setTextStyle(String s) {
		// Colours the first five characters and the last one with the score colour and the middle
		// with grey; s needs at least six characters, since a shorter string makes the grey span
		// end before it starts.
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		int length = s.length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_diary_score)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_diary_grey)), 5, length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_diary_score)), length - 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**
	 * 分享预测分数和排名数据
	 * 
	 * @param view
	 *            分享view
	 */
	public void share(View view) {
		// Combines the score with formatRank of orderScore; myDiaryInfo must already be loaded.
		String shareUrl = "我在备考族的预测分是" + myDiaryInfo.getScore() + "分，" + formatRank(myDiaryInfo.getOrderScore());
		new ShareDialog(this, shareUrl).show();
	}

	/**
	 * Reset to an empty list by each initViews call.
	 */
	List<ExamDiaryFrirendsNewsBean> newsList;
	List<ExamDiaryFrirendsNewsBean> friendsNewsList;
	ListView newsListView;
	FriendNewsAdapter newsAdapter;
	private View loadMoreFooter,headerView;
	/**
	 * True while a footer-triggered page request is in flight.
	 */
	boolean loadingMore;
}
