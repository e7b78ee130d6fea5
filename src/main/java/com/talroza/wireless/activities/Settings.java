/*
 * Runs the settings screen: preference toggles, account rows, offline download of past-exam data
 * and audio, word-audio download, cache cleanup, and app update with a signature check before
 * install. The exam download is a small state machine in downloadState (0, DOWNLOADING,
 * DOWNLOADSTOP, DOWNLOADCOMPLETE) that taps on the exam row move through, while the list and
 * detail requests and the per-file audio downloads report back through the listener and Handler
 * objects created here. The update flow reads cached update info, shows a dialog, downloads the
 * package with a progress notification and installs it only when the signatures match. Open HTTP
 * handlers are cancelled in onDestroy.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ApkUpdateInfo;
import com.talroza.wireless.beans.RealExamGroupInfo;
import com.talroza.wireless.beans.RealExamListData;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.theme.ThemeManager.OnThemeChangeListener;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ReadWordUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.togglebutton.ToggleButton;
import com.talroza.wireless.views.togglebutton.ToggleButton.OnToggleChanged;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class Settings extends BaseActivity implements OnThemeChangeListener,OnToggleChanged{
	/**
	 * 下载中
	 */
	public final static int DOWNLOADING = 1;
	/**
	 * 下载完成
	 */
	public final static int DOWNLOADCOMPLETE = 2;
	/**
	 * 暂停下载
	 */
	public final static int DOWNLOADSTOP = 3;
	private ToggleButton autoDownloadToggle;
	private ToggleButton nightThemeToggle;
	/**
	 * 注册行
	 */
	private View registerRow;
	/**
	 * 绑定手机行
	 */
	private View bindRow;
	/**
	 * 音频下载状态文本
	 */
	TextView downloadStatusText;
	/**
	 * 单词音频状态文本
	 */
	TextView wordAudioStatusText;
	/**
	 * 音频下载进度
	 */
	ProgressBar audioProgressBar;
	/**
	 * 单词发音下载进度
	 */
	ProgressBar wordAudioProgressBar;
	
	ProgressDialog loadingDialog;
	ProgressDialog audioLoadingDialog;
	ProgressDialog apkLoadingDialog;
	HttpHandler<File> audioDownloadHandler;
	HttpHandler<String> detailHandler;
	HttpHandler<File> wordAudioDownloadHandler;
	boolean needAudioDownload = false;
	/**
	 * 0 means idle; the other values are the DOWNLOADING, DOWNLOADSTOP and DOWNLOADCOMPLETE
	 * constants, and handleDownloadClick branches on this field.
	 */
	public int downloadState = 0;
	int totalCount;
	int currentIndex;
	int completedCount;
	int pendingCount;
	List<RealExamListData> examList = new ArrayList<RealExamListData>();
	List<String> pendingNames;
	/**
	 * The three Handlers take this activity, so the download callbacks can post messages back to
	 * it; audioMessageHandler is also the one whose DOWNLOADING messages are removed on pause.
	 */
	Handler detailMessageHandler = new DownloadProgressHandler(this);
	Handler audioMessageHandler = new AudioDownloadHandler(this);
	/**
	 * When set, deleteFilesRecursive stops at its next call and clears cacheCleanable.
	 */
	boolean cleanAborted = false;
	boolean cacheCleanable = true;
	Handler wordAudioMessageHandler = new SettingsCompressHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// The theme is applied after setContentView so it acts on the inflated views; the shared
		// download counter is reset so leaving this screen asks for confirmation only for
		// downloads started here.
		ThemeManager.getInstance().apply(this);
		AppConfig.SETTING_DOWNLOAD_COUNT = 0;
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("系统设置");
		autoDownloadToggle = (ToggleButton) getViewById(R.id.tb_talroza);
		if (PersistentUtil.getGlobalValue("SP_IS_AUTO_DOWN_AUDIO", true)) {
			autoDownloadToggle.setToggleOn(false);
		}
		autoDownloadToggle.setOnToggleChanged(this);
		getViewById(R.id.rl_share_classmates, true);
		getViewById(R.id.rl_zhenti, true);
		getViewById(R.id.rl_zhenti_audio, true);
		registerRow = getViewById(R.id.rl_zhucebangding, true);
		bindRow = getViewById(R.id.rl_bangding);
		downloadStatusText = (TextView) getViewById(R.id.tv_zhenti);
		wordAudioStatusText = (TextView) getViewById(R.id.tv_word_audio);
		audioProgressBar = (ProgressBar) getViewById(R.id.pb_zhenti_notes);
		wordAudioProgressBar = (ProgressBar) getViewById(R.id.pb_word_audio);
		audioProgressBar.setMax(100);
		nightThemeToggle = (ToggleButton) getViewById(R.id.tb_night_theme);
		if (ThemeManager.getInstance().isNightTheme()) {
			nightThemeToggle.setToggleOn(false);
		}
		nightThemeToggle.setOnToggleChanged(new SettingsToggleListener(this));
		ThemeManager.getInstance().setOnThemeChangeListener(this);
		
		User user = UserAccount.getInstance().getUser();
		// The flag key is per category, e.g. category 4 reads "zhenti_4".
		boolean downloaded = PersistentUtil.getGlobalValue("zhenti_" + user.getCurrentCategoryId(), false);
		if (downloaded) {
			downloadStatusText.setText("已下载");
		}
		
		// A user with a mobile number has no use for the register and bind rows, so both are
		// hidden.
		if (!StringUtils.isEmpty(user.getMobile())) {
			registerRow.setVisibility(View.GONE);
			bindRow.setVisibility(View.GONE);
		}
		
		ImageView apkUpdateToggle = (ImageView) getViewById(R.id.iv_apk_update_toggle);
		// The update marker uses cached update info only and makes no network call; with no cached
		// JSON the marker keeps its layout visibility.
		String apkVersionStr = PersistentUtil.getGlobalValue("apkVersion");
		if(!StringUtils.isEmpty(apkVersionStr)){
			ApkUpdateInfo apkUpdateInfo = JSON.parseObject(apkVersionStr,ApkUpdateInfo.class);
			if(apkUpdateInfo != null){
				if(apkUpdateInfo.getVersionNo() > TDevice.getVersionCode()){
					//最新apk版本大于当前版本
					apkUpdateToggle.setVisibility(View.VISIBLE);
				}else{
					apkUpdateToggle.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each open request or download is cancelled so none keeps running after the screen is
		// gone.
		if (audioDownloadHandler != null) {
			audioDownloadHandler.cancel();
		}
		if (detailHandler != null) {
			detailHandler.cancel();
		}
		if (wordAudioDownloadHandler != null) {
			wordAudioDownloadHandler.cancel();
		}
	}
	
	// 检查当前版本是否可更新
	boolean apkDownloading = false;
	boolean apkDownloaded = false;
	private String newVersion;
	private String apkUrl;
	private Dialog updateDialog;
	
	/**
	 * 更新提示框
	 */
	private void showUpdateDialog(String version,String verSize,String verDesc) {
		// The dialog is built once, so version, size and description are set only on the first
		// call; later calls just show the existing dialog.
		if (updateDialog == null) {
			updateDialog = new Dialog(this, R.style.edit_AlertDialog_style);
			View view = View.inflate(this, R.layout.dialog_share_layout, null);
			TextView versionTextView = ViewHolder.get(view, R.id.tv_version);
			TextView sizeTextView = ViewHolder.get(view, R.id.tv_size);
			TextView descTextView = ViewHolder.get(view, R.id.tv_desc);
			CheckBox autoDownloadCheckbox = ViewHolder.get(view, R.id.cb_auto_download);
			Button confirmButton = ViewHolder.get(view, R.id.btn_agency);
			Button cancelButton = ViewHolder.get(view, R.id.btn_cancel);
			
			autoDownloadCheckbox.setVisibility(View.GONE);
			
			versionTextView.setText("最新版本：" + version);
			sizeTextView.setText("新版本大小：" + verSize);
			descTextView.setText(verDesc);
			confirmButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			updateDialog.setContentView(view);
			updateDialog.setCanceledOnTouchOutside(false);
			// Dialog width is the screen width minus 40dp, height wraps its content.
			updateDialog.getWindow().setLayout(TDevice.getScreenWidth()-TDevice.dpToPixel(40), LayoutParams.WRAP_CONTENT);
		}
		
		updateDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// No break: after starting the download, control falls into the cancel case so the update
		// dialog is dismissed as well.
		case R.id.btn_agency:
			startApkDownload();
		case R.id.btn_cancel:
			if (updateDialog != null && updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
			break;
		case R.id.rl_zhenti:
			umengEvent("V416_202");
			if (!isNetworkConnected()) {
				showToast(R.string.downlaod_limit_tips);
				return;
			}
			handleDownloadClick();
			break;
		case R.id.rl_share_classmates:
			umengEvent("a_47");
			ShareDialog dialog = new ShareDialog(this, getString(R.string.share_content));
			dialog.show();
			break;
		case R.id.rl_zhucebangding:
			umengEvent("a_45");
			Bundle bundle = new Bundle();
			bundle.putInt("type", 3);
			openActivity(RegisterOrResetActivity.class, bundle);
			break;
		case R.id.rl_zhenti_audio:
			if (!isNetworkConnected()) {
				showToast(R.string.downlaod_limit_tips);
				return;
			}
			// Any network type other than 1 first asks for confirmation through
			// showMobileDataDialog(false).
			if (TDevice.getNetworkType() == 1) {
				toggleWordAudioDownload();
			} else {
				showMobileDataDialog(false);
			}
			break;
		// btn_left and btn_right belong to the leave confirmation dialog: left leaves the screen,
		// right only closes the dialog and keeps waiting.
		case R.id.btn_left:
			if (leaveDialog != null) {
				leaveDialog.dismiss();
			}
			finish();
			break;
		case R.id.btn_right:
			if (leaveDialog != null) {
				leaveDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	private void handleDownloadClick() {
		User user = UserAccount.getInstance().getUser();
		// Category 4 downloads exam data only; every other category also fetches the audio list.
		if (user.getCurrentCategoryId() == 4) {
			needAudioDownload = false;
		} else {
			needAudioDownload = true;
		}
		// Without a chosen category there is nothing to download, so the category chooser opens,
		// marked as dismissable.
		if (StringUtils.isEmpty(user.getCurrentCategoryLabel())) {
			Intent intent = new Intent(this, ChooseCategoryNew.class);
			intent.putExtra("candismiss", true);
			startActivity(intent);
		} else {
			if (downloadState == DOWNLOADING) {
				// Pausing only touches the audio side: the audio download is cancelled and queued
				// DOWNLOADING messages are dropped; with no audio download a tap while DOWNLOADING
				// does nothing.
				if (needAudioDownload) {
					downloadState = DOWNLOADSTOP;
					if (audioDownloadHandler != null) {
						audioDownloadHandler.cancel();
					}
					downloadStatusText.setText("暂停下载 ");
					audioMessageHandler.removeMessages(DOWNLOADING);
				}
			} else if (downloadState == DOWNLOADSTOP) {
				if (TDevice.getNetworkType() != 1) {
					showMobileDataDialog(true);
				} else {
					downloadState = DOWNLOADING;
					// Resuming posts DOWNLOADING to audioMessageHandler instead of calling
					// downloadAudio directly.
					audioMessageHandler.sendEmptyMessage(DOWNLOADING);
				}
			} else if (downloadState == DOWNLOADCOMPLETE) {
				showToast("已经下载完啦");
				downloadStatusText.setText("下载完成 ");
			} else {
				if (TDevice.getNetworkType() != 1) {
					showMobileDataDialog(true);
				} else {
					downloadStatusText.setText("准备下载 ");
					// In the idle state both requests start together: the exam list and, if
					// needed, the audio URL list.
					loadRealExamList();
					if (needAudioDownload) {
						loadZhentiAudioList();
					}
				}
			}
		}
	}
	
	private void showMobileDataDialog(final boolean isAudio) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您使用的是非wifi环境，下载离线包会耗费您的流量。确认下载吗？")
		.setPositiveButton("下载", new SettingsDownloadConfirmListener(this, isAudio))
		.setNegativeButton("取消", new SettingsDialogDismissListener(this))
		.create().show();
	}
	
	final void loadRealExamList() {
		// The state is set before the request returns, so another tap goes to the DOWNLOADING
		// branch instead of starting a second list request.
		downloadState = DOWNLOADING;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("id", "" + UserAccount.getInstance().getUser().getCurrentCategoryId());
		httpUtil.send(HttpMethod.GET, AppConfig.URL_REALEXAM_LIST_NEW, params, new SettingsDataListener(
				this));
	}
	
	void parseRealExamList(String resultStr) {
		if(!StringUtils.isEmpty(resultStr)){
			try {
				JSONObject json = new JSONObject(resultStr);
				boolean success = json.getBoolean("success");
				if (success) {
					// Grouped entries from "structs" are appended first, then "singles", so
					// currentIndex follows that order; e.g. two groups of 3 and 2 plus 4 singles
					// give totalCount 9.
					List<RealExamListData> singles = JSON.parseArray(json.getString("singles"), RealExamListData.class);
					List<RealExamGroupInfo> structs = JSON.parseArray(json.getString("structs"), RealExamGroupInfo.class);
					if (structs != null && structs.size() > 0) {
						for (int i = 0; i < structs.size(); i++) {
							List<RealExamListData> value = structs.get(i).getValue();
							if (value != null && value.size() > 0) {
								examList.addAll(value);
							}
						}
					}
					if(singles != null && singles.size() > 0){
						examList.addAll(singles);
					}
					if (examList != null && examList.size() > 0) {
						totalCount = examList.size();
						currentIndex = 0;
						// Only the first detail is requested here; the id is turned into a string
						// for the query parameter.
						loadRealExamDetail(examList.get(0).getId() + "");
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Nothing started: unless audio files are queued, the next tap starts the download again.
		if (pendingCount == 0) {
			downloadState = 0;
		}
	}

	final void loadRealExamDetail(String id) {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", id);
		// The handler is kept so onDestroy can cancel an open detail request.
		detailHandler = httpUtil.send(HttpMethod.GET, AppConfig.URL_REALEXAM_DETAIL_NEW, params, false, new SettingsLoadListener(
				this));
	}
	
	final void loadZhentiAudioList() {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("id", "" + UserAccount.getInstance().getUser().getCurrentCategoryId());
		httpUtil.send(HttpMethod.GET, AppConfig.URL_ZHENTI_AUDIO_LIST, params, new AudioUrlsLoadListener(
				this));
	}

	final void downloadAudio(String url) {
		downloadState = DOWNLOADING;
		// The cache file name is the URL's hashCode in decimal, which can be negative, e.g.
		// "-1234"; the same URL always maps to the same file.
		File targetFile = new File(AppConfig.AUDIO_CACHE_DIR + "/" + url.hashCode());
		if (!targetFile.exists()) {
			HttpUtils http = new HttpUtils();
			// In xUtils the two true flags are autoResume and autoRename, so an interrupted file
			// can continue from its partial data.
			audioDownloadHandler = http.download(url, AppConfig.AUDIO_CACHE_DIR + "/" + url.hashCode(), true, true,
					new FileDownloadCallback(this));
		} else {
			// An already cached file is not fetched again; posting DOWNLOADING moves on as if this
			// download had finished.
			audioMessageHandler.sendEmptyMessage(DOWNLOADING);
		}
	}

	public void contact_us(View v) {
		openActivity(AboutActivity.class);
	}

	// 给我们的软件评分。
	public void evaluate(View v) {
		umengEvent("a_94");
		// The market URI names this app's package; NEW_TASK lets whichever market app handles it
		// start in its own task.
		Uri uri = Uri.parse("market://details?id=com.talroza.wireless");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (isIntentAvailable(this, intent)) {
			startActivity(intent);
		} else {
			showToast("对不起，您还未安装任何应用市场呢");
		}
	}

	public boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity matches with the default category, so startActivity will
		// not fail to resolve.
		return list.size() > 0;
	}

	// 检查版本更新
	public void check_update(View v) {
		// While the package is downloading, another update check only shows a toast.
		if(apkDownloading){
			showToast("正在下载中，请稍候");
		}else{
			umengEvent("a_95");
			checkApkUpdate();
		}
	}

	public void clean_cache(View v) {
		umengEvent("a_96");
		// The static reference is cleared before the confirmation dialog, even if the user then
		// cancels.
		ReadWordUtil.mReadWordUtil = null;
		showClearCacheDialog();
	}

	public void rl_setting_group_4(View v) {
		umengEvent("a_97");
		UserAccount.getInstance().logout(this);
	}
	
	private void showClearCacheDialog(){
		new AlertDialog.Builder(this).setTitle("提示").setMessage("删除缓存文件, 现在开始吗?")
		.setPositiveButton("确认", new SettingsClearCacheClickListener(this))
		.setNegativeButton("取消", new SettingsDialogCloseListener(this))
		.create().show();
	}

	int deleteFilesRecursive(File root) {
		int count = 0;
		// Abort is checked on every recursive call, so cleaning stops at the next directory
		// reached after the flag is set.
		if (cleanAborted) {
			cacheCleanable = false;
			return count;
		}
		if (root == null || !root.isDirectory()) {
			return count;
		}
		try {
			File[] files = root.listFiles();
			// Children of a directory are deleted before the directory itself, which File.delete
			// needs; a deleted directory also counts, e.g. one file plus a subdirectory holding
			// two files returns 4.
			for (File f : files) {
				if (f.isDirectory()) {
					count += deleteFilesRecursive(f);
				}
				if (f.delete()) {
					count++;
				}
			}
		} catch (Exception e) {
			LogUtil.loge(String.format("Failed to clean the cache, error %s", e.getMessage()));
		}
		return count;
	}

	@Override
	public void onToggle(boolean on) {
		if (on) {
			umengEvent("V417_205");
			PersistentUtil.setGlobalValue("SP_IS_AUTO_DOWN_AUDIO", true);
		} else {
			umengEvent("V417_206");
			PersistentUtil.setGlobalValue("SP_IS_AUTO_DOWN_AUDIO", false);
		}
	}

	@Override
	public void OnThemeChanged(boolean isNightMode) {
		// Keeps the night toggle in step with theme changes made elsewhere through ThemeManager.
		nightThemeToggle.setToggleOn(false);
	}
	
	private void checkApkUpdate(){
		String apkVersionStr = PersistentUtil.getGlobalValue("apkVersion");
		if(!StringUtils.isEmpty(apkVersionStr)){
			ApkUpdateInfo apkUpdateInfo = JSON.parseObject(apkVersionStr,ApkUpdateInfo.class);

			// The update info is cached JSON under "apkVersion"; with nothing cached this method
			// does nothing.
			int versionCode = apkUpdateInfo.getVersionNo();
			newVersion = apkUpdateInfo.getVersion();
			String verSize = apkUpdateInfo.getVersionSize();
			String verDesc = "";
			if(!StringUtils.isEmpty(apkUpdateInfo.getDescriptionStr())){
				//service返回的是字符串
				verDesc = apkUpdateInfo.getDescriptionStr();
			}else{
				//服务返回的是字符串数组
				List<String> descriptions = apkUpdateInfo.getDescriptions();
				// Array descriptions become a numbered list, e.g. ["a","b"] gives "1. a\n2. b",
				// with no trailing newline.
				for (int i = 0; descriptions != null && i < descriptions.size(); i++) {
					verDesc += (i+1) + ". ";
					verDesc += descriptions.get(i);
					if (i != descriptions.size() - 1) {
						verDesc += "\n"; // 换行
					}
				}
			}
			apkUrl = apkUpdateInfo.getApkUrl();
			// Only a higher version number than the installed code opens the update dialog.
			if (versionCode > TDevice.getVersionCode()) {
				showUpdateDialog(newVersion,verSize,verDesc);
			} else {
				showToast("已是最新版，无需更新");
			}
		}
	}

	RemoteViews notificationView;
	NotificationManager notificationManager;
	Notification notification;

	private void startApkDownload() {

		// The notification is shown only when a download is started.
		File file = new File(AppConfig.PATH_TEMP_APK);
		// A finished package is reused only when both the file exists and apkDownloaded is set;
		// otherwise a leftover file is removed and the download starts over.
		if (file.exists() && apkDownloaded) {
			installApk(file);
		} else {
			if (file.exists()) {
				file.delete();
			}
			showDownloadNotification();
			HttpUtils http = new HttpUtils();
			// Set before the download begins so check_update blocks a second download.
			apkDownloading = true;
			http.download(apkUrl, AppConfig.PATH_TEMP_APK, true, true,
					new SettingsNotificationDownloadCallback(this));
		}
	}

	private void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// FLAG_NO_CLEAR keeps the notification from being removed by clear-all while the download
		// runs.
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher_notification;
		notification.flags = Notification.FLAG_NO_CLEAR;// 不会被清除
		notificationView = new RemoteViews(getPackageName(), R.layout.download_notification_item);
		notificationView.setProgressBar(R.id.pb_downlaoding, 100, 0, false);
		notificationView.setTextViewText(R.id.tv_download_progress, "0%");
		notification.contentView = notificationView;
		// The layout resource id doubles as the notification id, so a later notify with the same
		// id replaces this one instead of adding another.
		notificationManager.notify(R.layout.download_notification_item, notification);
	}

	protected void installApk(File file) {
		// On a failed check the file is deleted and apkDownloaded cleared, so the next confirm
		// downloads again instead of reusing the file.
		if (!hasSameSignature(file)) {
			file.delete();
			apkDownloaded = false;
			showToast("安装包校验失败");
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	private boolean hasSameSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Fails closed: an unreadable archive, no signatures on either side, a different
			// package name, or any exception gives false.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			if (!getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Arrays.equals needs the same signatures in the same order, compared element by
			// element.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
	
	boolean wordAudioDownloading = false;

	final void toggleWordAudioDownload() {
		// Each tap switches state: a running download is cancelled and shown as paused, otherwise
		// a new download of the URL stored under "wordsAudioLibUrl" starts.
		if (wordAudioDownloading) {
			wordAudioStatusText.setText("暂停下载");
			wordAudioDownloadHandler.cancel();
			wordAudioDownloading = false;
		} else {
			wordAudioDownloading = true;
			String audioZipUrl = PersistentUtil.getGlobalValue("wordsAudioLibUrl", null);
			HttpUtils http = new HttpUtils();
			// Resume is on and rename off, so the file is written to WORD_AUDIO_DB_PATH and a
			// paused download can continue.
			wordAudioDownloadHandler = http.download(audioZipUrl, AppConfig.WORD_AUDIO_DB_PATH, true, false,
					new SettingsDownloadCallback(this));
		}
	}

	@Override
	public void onBack(View v) {
		exitOrConfirm();
	}
	
	@Override
	public void onBackPressed() {
		exitOrConfirm();
	}
	
	private void exitOrConfirm(){
		// A positive download count means a download started here is still running, so leaving
		// needs confirmation; otherwise the screen closes at once.
		if (AppConfig.SETTING_DOWNLOAD_COUNT > 0) {
			showLeaveConfirmDialog();
		} else {
			finish();
		}
	}
	
	private AffirmDialog leaveDialog;
	private void showLeaveConfirmDialog(){
		// The dialog is created once; both of its buttons are handled in onClick.
		if (leaveDialog == null) {
			leaveDialog = new AffirmDialog(this, "离开此界面下载会停止，确定离开吗？", "离开", "等待下载");
			leaveDialog.setLeftBtnListener(this);
			leaveDialog.setRightBtnListener(this);
		}
		
		leaveDialog.show();
	}
}
