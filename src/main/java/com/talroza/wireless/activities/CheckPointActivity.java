/*
 * Runs the home screen: a subject grid whose tile count and targets depend on the stored category
 * id, plus entries for the checkpoint, offline audio download, category choice and the avatar.
 * Offline download is a small state machine kept in the static downloadState (0 not started,
 * DOWNLOADING, DOWNLOADSTOP, DOWNLOADCOMPLETE). startDownload either fetches the audio list
 * through AudioBatchCallback or resumes downloadAudio at downloadedCount, and each file goes
 * through AudioDownloadCallback or, if already present, straight to downloadHandler. onResume
 * forces ChooseCategory when no category is stored and refreshes the avatar, labels, notification
 * dot and download display.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.SubjectAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.AudioInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckPointActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView subjectGrid;
	private SubjectAdapter subjectAdapter;

	private View offlineDownloadEntry;
	private View practiseEntry;
	private View checkPointEntry;
	private TextView categoryButton;
	
	private CircleImageView avatar;
	
	private User user;
	
	private TextView categoryLabel;
	private View notificationDot;
	
	private long lastBackPressTime;

	ProgressBar downloadProgress;
	TextView downloadStatus;
	
	public static final int DOWNLOADING = 0x1;
	public static final int DOWNLOADCOMPLETE = 0x2;
	public static final int DOWNLOADSTOP = 0x3;
	/**
	 * Static, so the download state outlives this activity instance; 0 means not started.
	 */
	public static int downloadState = 0;
	/**
	 * Cleared in onCreate; when onResume finds it set, it re-applies the category layout.
	 */
	public static boolean categoryChanged = false;
	
	/**
	 * Index of the next audio to fetch and the numerator of the "n/total" status.
	 */
	int downloadedCount;
	
	/**
	 * Emptied whenever the state is 0; startDownload asks the server for it when it is empty.
	 */
	List<AudioInfo> audioList = new ArrayList<AudioInfo>();

	Handler downloadHandler = new DownloadHandler(this);
	
	/**下载音频，以每个音频url的hashCode作为文件名*/
	final void downloadAudio(int i) {
		// Paused and not-started states only update the display; any other state downloads item i.
		if (downloadState == DOWNLOADSTOP) {// 已暂停下载
			downloadStatus.setText("已暂停下载");
		} else if (downloadState == 0) {// 下载未开始
			audioList.clear();
			downloadStatus.setText("下载音频包");
			downloadProgress.setProgress(0);
		} else {
			// An index at or past the end does nothing, e.g. with 5 files, i = 5 starts no
			// request.
			if (i < audioList.size()) {
				String url = audioList.get(i).getUrl();
				
				File file = new File("/mnt/sdcard/talroza/audio/" + url.hashCode());
				// A file that is already on disk counts as downloaded without a request, and
				// DOWNLOADING is posted to downloadHandler.
				if(file.exists()){
					downloadedCount++;
					downloadHandler.sendEmptyMessage(DOWNLOADING);
					return;
				}
				
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.download(
						url,
						// 使用url的hashCode作为文件名
						"/mnt/sdcard/talroza/audio/"
								+ url.hashCode(), true, // 如果目标文件存在，接着未完成的部分继续下载。
						true,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
						new AudioDownloadCallback(this));

			}
		}
	}
	
	
	private void showMobileDownloadWarning(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("您使用的是非wifi环境，下载离线包会耗费您的流量。确认下载吗？").setCancelable(true).setPositiveButton("下载", new ConfirmMobileDownloadListener(this)).setNegativeButton("取消", new CancelMobileDownloadListener(this)).create().show();
	}
	
	final void startDownload(){
		// Resumes from downloadedCount, e.g. 3 of 10 done shows "3/10" and fetches item 3.
		if (audioList.size() > 0) {// 音频包已经获取到，无需重复获取
			downloadState = DOWNLOADING;
			downloadStatus.setText(downloadedCount + "/" + audioList.size());
			downloadAudio(downloadedCount);
			downloadProgress.setMax(audioList.size());
		} else if (audioList.size() <= 0) {
			MyRequestParams params = new MyRequestParams();
			new HttpUtils().send(
					HttpMethod.GET,
					TKOnlineApplication.URL_AUDIOBATCHDOWN, params, new AudioBatchCallback(this));
		}
	}
	
	private void applyCategoryLayout(){
		checkPointEntry.setVisibility(View.VISIBLE);
		practiseEntry.setVisibility(View.VISIBLE);
		// parseInt needs a stored number; initView calls this only when the stored id is
		// non-empty.
		int categoryId = Integer.parseInt(PersistentUtil.getGlobalValue(
				"SHAREDPREF_CATEGORY_ID"));
		// Category 7 gets four tiles; 8, 9 and 10 get two and hide the checkpoint and practice
		// entries; any other id gets six.
		if(categoryId == 7){
			subjectAdapter.setItemCount(4);
		}else if(categoryId == 8 || categoryId == 9 || categoryId == 10){
			subjectAdapter.setItemCount(2);
			checkPointEntry.setVisibility(View.GONE);
			practiseEntry.setVisibility(View.GONE);
		}else {
			subjectAdapter.setItemCount(6);
		}
	}
	
	@Override
	protected void initView() {
		super.initView();

		categoryLabel = (TextView) getViewById(R.id.categoryName);
		offlineDownloadEntry = getViewById(R.id.offlineDownload);
		downloadProgress = (ProgressBar) getViewById(R.id.downloadProgress);
		checkPointEntry = getViewById(R.id.checkPoint);
		practiseEntry = getViewById(R.id.mypractise);
		
		checkPointEntry.setOnClickListener(this);
		offlineDownloadEntry.setOnClickListener(this);

		downloadStatus = (TextView) getViewById(R.id.downloadStatus);

		categoryButton = (TextView) getViewById(R.id.categoryLabel);
		categoryButton.setOnClickListener(this);

		avatar = (CircleImageView) findViewById(R.id.avatar);
		subjectGrid = (GridView) getViewById(R.id.subjectGrid);
		subjectGrid.setOnItemClickListener(this);
		subjectAdapter = new SubjectAdapter(this);
		subjectGrid.setAdapter(subjectAdapter);
		// Measures one tile to split the width left after three tiles and 20dp margins on each
		// side into two gaps, e.g. 1080 - 3*300 - 2*60 = 60 px, so the spacing is 30 px.
		View view = subjectAdapter.getView(0, null, subjectGrid);
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int extra = mScreenWidth - width * 3 -DimenUtils.dip2px(this, 20) * 2;
		subjectGrid.setHorizontalSpacing(extra/2);
		
		avatar.setOnClickListener(new AvatarClickListener(this));
		
		notificationDot = findViewById(R.id.notificationDot);
		categoryLabel = (TextView) getViewById(R.id.categoryName);
		
		if(!PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID").equals("")){
			applyCategoryLayout();
		}
		
	}

	/** 连按两次退出程序*/
	@Override
	public void onBackPressed() {
		long current = System.currentTimeMillis();
		// A press more than 2000 ms after the last one only shows a toast and records the time; a
		// second press within that window exits.
		if(current - lastBackPressTime > 2000){
			Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = current;
		}else {
			System.exit(0);
			super.onBackPressed();	
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.offlineDownload:// 离线下载
			umengEvent("chuangguanlixianxiazai");
			// Once a state is set, taps only toggle pause and resume, with no network check; only
			// state 0 reaches the checks below.
			if (downloadState == DOWNLOADCOMPLETE) {// 下载完成
				showToast("已经下载好了呢");
				return;
			} else if (downloadState == DOWNLOADING) {// 下载中，点击后变为暂停下载
				downloadState = DOWNLOADSTOP;
				downloadStatus.setText("已暂停下载");
				return;
			} else if (downloadState == DOWNLOADSTOP) {// 暂停下载
				downloadState = DOWNLOADING;
				startDownload();
				return;
			}
			if(!isNetworkConnected()){
				showToast(R.string.no_network_warn);
				return;
			}
			
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// On Wi-Fi the download starts at once; otherwise the user must confirm in a dialog
			// first.
			boolean isWifiConnected = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
			if(isWifiConnected){
				startDownload();
			}else {
				showMobileDownloadWarning();
			}
			return;
		case R.id.checkPoint:
			if(!isNetworkConnected()){
				showToast(R.string.no_network_warn);
				return;
			}
			intent.setClass(this, CheckPointNew.class);
			break;
		case R.id.categoryLabel:
			intent.setClass(this, ChooseCategory.class);
			// candismiss true lets the user back out; this case then falls through to default and
			// reaches startActivity.
			intent.putExtra("candismiss", true);
		default:
			break;
		}
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_point);
		categoryChanged = false;
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The stored category decides what each grid position opens; e.g. position 0 opens
		// RealExamListActivity for category 7 and AllPlanItemsPageActivity for any other.
		int categoryId = Integer.parseInt(PersistentUtil.getGlobalValue(
				"SHAREDPREF_CATEGORY_ID"));
		Intent intent = new Intent();
		switch (position) {
		case 0:
			if(categoryId == 7){
				intent.setClass(this, RealExamListActivity.class);
			}else {
				umengEvent("WordList");
				intent.setClass(this, AllPlanItemsPageActivity.class);
			}
			break;
		case 1:
			if(categoryId == 7){
				intent.setClass(this, PractiseCategoryActivity.class);
			}else if(categoryId == 8 || categoryId == 9 || categoryId == 10){
				umengEvent("UnknowWord");
				intent.setClass(this, MyUnknowWordActivity.class);
			}else {
				intent.setClass(this, RealExamListActivity.class);
			}
			break;
		case 2:
			if(categoryId == 7){
				intent.setClass(this, WrongQuizCategoryActivity.class);
			}else {
				intent.setClass(this, PractiseCategoryActivity.class);
			}
			break;
		case 3:
			if(categoryId == 7){
				intent.setClass(this, QuizShakeActivity.class);
			}else {
				umengEvent("UnknowWord");
				intent.setClass(this, MyUnknowWordActivity.class);
			}
			break;
		case 4:
			intent.setClass(this, WrongQuizCategoryActivity.class);
			break;
		case 5:
			intent.setClass(this, QuizShakeActivity.class);
		default:
			break;
		}
		startActivity(intent);
	}

	
	@Override
	protected void onResume() {
		// An empty id forces ChooseCategory with candismiss false; the rest of this method still
		// runs.
		if(PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID").equals("")){
			Intent choose = new Intent();
			choose.setClass(this,ChooseCategory.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("candismiss", false);
			choose.putExtras(bundle);
			startActivity(choose);
		}
		user = UserAccount.getInstance().getUser();
		String icon = user.icon;
		// Icons containing that host get ".thumbnail" appended; any other icon is passed
		// unchanged.
		if(!StringUtils.isEmpty(icon) && icon.contains("examprep.example")){
			ImageLoader.getInstance().displayImage(icon + ".thumbnail", avatar,options);
		}else {
			ImageLoader.getInstance().displayImage(icon, avatar,options);
		}
		categoryLabel.setText(PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL"));
		
		//考研英语和考研政治不显示离线包下载
		String category = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL");
		if(TextUtils.equals(category, "考研英语") || TextUtils.equals(category, "考研政治")){
			offlineDownloadEntry.setVisibility(View.GONE);
		}else {
			offlineDownloadEntry.setVisibility(View.VISIBLE);
		}
		
		if(PersistentUtil.getGlobalValue(
				"notification", false)){
			notificationDot.setVisibility(View.VISIBLE);
		}else {
			notificationDot.setVisibility(View.GONE);
		}
		if(categoryChanged){
			applyCategoryLayout();
		}
		// Resets the status and progress display while no download has started.
		if (downloadState == 0) {
			// 下载未开始状态
			audioList.clear();
			downloadStatus.setText("下载音频包");
			downloadProgress.setProgress(0);
		}
		super.onResume();
	}

	
	
}
