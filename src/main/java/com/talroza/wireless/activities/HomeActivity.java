/*
 * Runs the signed-in main screen. onCreate closes the login-flow screens and stores the user's
 * category. It writes the user's token and id into the WebView cookie store and adjusts the stored
 * word-difficulty level. It then builds three tab fragments and queues numbered delayed messages
 * on a handler built with this activity. Several package-private methods, such as checkUpdate,
 * registerPush and scheduleThemeAlarm, have no caller inside this class, so they are reached
 * through the handler and listener objects that hold this activity. Shared state includes
 * isShowPopop, which blocks later popups once the update dialog is up, and the exam-test fields
 * that the broadcast receiver fills before the exam dialog's right button sends them to a web
 * view. A downloaded update must match this app's package name and signatures before the installer
 * is opened.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.content.BroadcastReceiver;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.ApkUpdateInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.BaseFragment;
import com.talroza.wireless.fragments.CourseHomePageFragment;
import com.talroza.wireless.fragments.HomeFragment;
import com.talroza.wireless.fragments.MyselfFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AffirmDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 主页面Activity
 */
public class HomeActivity extends BaseActivity {
	/**
	 * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
	 * exits.
	 */
	private long lastBackPressTime;
	private View tabHome, tabCourse, tabMyself;
	private View notifyPoint;// 未读信息红点提示
	/**
	 * Set to true only by showUpdateDialog and never reset in this class. While it is true,
	 * checkUpdate and scheduleThemeAlarm do nothing.
	 */
	public boolean isShowPopop = false;// 是否正在显示弹窗
	BaseFragment homeFragment;
	private BaseFragment myselfFragment, courseFragment; // 主要的fragment页面
	private ReceiveBroadCast receiver;// 接收广播
	private AffirmDialog affirmDialog; // 自定义的弹出dialog
	/**
	 * Filled by ReceiveBroadCast from the show_sirenzhujiao broadcast. The exam dialog's right
	 * button sends them to WebViewActivity.
	 */
	String examTestUrlBefore, examTestId, examTestUrlAfter, examTestQuestions;
	private Dialog updateDialog;// 提示更新的弹出dialog
	private CheckBox ignoreUpdateCheckBox;
	/**
	 * Part of the preference key "pref_ignore_update" + version, so ignoring one version does not
	 * hide the prompt for a later one.
	 */
	private String updateVersion;
	private String apkUrl;// 新版本的apk地址
	RemoteViews notifyRemoteViews;
	NotificationManager notificationManager;
	Notification notification;
	PushAgent pushAgent;// 推送

	/**
	 * Messages queued in onCreate go here. finish removes pending messages 1 to 8.
	 */
	private Handler handler = new HomeMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// A recreated instance finishes and starts a fresh one instead of going on. This means
		// initView's fragments and receiver are only set up on a clean start.
		if (savedInstanceState != null) {
			finish();
			startActivity(new Intent(this, HomeActivity.class));
			return;
		}

		// Registering with AppManager lets drag() find this instance and lets finishAllActivity
		// close it. The three login-flow screens are finished so back does not return to them.
		AppManager.getAppManager().addActivity(this);
		AppManager.getAppManager().finishActivity(UnLoginActivity.class);
		AppManager.getAppManager().finishActivity(LoginActivity.class);
		AppManager.getAppManager().finishActivity(RegisterOrResetActivity.class);
		User user = UserAccount.getInstance().getUser();
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", "" + user.getCurrentCategoryId());

		syncCookies(this, user);

		// 调整提示词汇的难度
		applyWordDegree(user);

		initView();

		// On this path the field still holds its initial false, so categories are always requested
		// here.
		if (!isShowPopop) {// 不在显示弹窗的时候才请求
			loadCategories(false);
		}
		// Staggered one-shot messages run from 10 ms (code 6) to 6 minutes (code 8). Each code is
		// queued once per fresh creation.
		handler.sendEmptyMessageDelayed(1, 5000);
		handler.sendEmptyMessageDelayed(3, 60000);
		handler.sendEmptyMessageDelayed(4, 15 * 1000);
		handler.sendEmptyMessageDelayed(5, 3 * 60000);
		handler.sendEmptyMessageDelayed(6, 10);
		handler.sendEmptyMessageDelayed(7, 5 * 1000);
		handler.sendEmptyMessageDelayed(8, 6 * 60000);

		handler.sendEmptyMessageDelayed(9, 20000);

		runStartupTask();
	}

	// 启动时执行的后台任务
	private void runStartupTask() {
		new VitamioInitTask(this).execute();
	}

	/**
	 * Remaps a stored level (default -1) by category. Above 8 becomes 11, 10 or 9 for categories
	 * 4, 5 or 6; 6 to 8 becomes 8, 7 or 6. For example, a stored 10 with category 6 becomes 9 with
	 * the four-level text. Other categories, and levels of 5 or below including the default, are
	 * left unchanged.
	 */
	private void applyWordDegree(User user) {
		int currentDegree = PersistentUtil.getGlobalValue("currentWordDegree", -1);
		if (currentDegree > 8) {
			switch (user.getCurrentCategoryId()) {
			case 4:
				PersistentUtil.setGlobalValue("currentWordDegree", 11);
				PersistentUtil.setGlobalValue("WordDegreeText", "30天搞定3000考研词汇");
				break;
			case 5:
				PersistentUtil.setGlobalValue("currentWordDegree", 10);
				PersistentUtil.setGlobalValue("WordDegreeText", "21天搞定1300六级词汇");
				break;
			case 6:
				PersistentUtil.setGlobalValue("currentWordDegree", 9);
				PersistentUtil.setGlobalValue("WordDegreeText", "14天搞定800四级词汇");
				break;
			}
		} else if (currentDegree > 5) {
			switch (user.getCurrentCategoryId()) {
			case 4:
				PersistentUtil.setGlobalValue("currentWordDegree", 8);
				PersistentUtil.setGlobalValue("WordDegreeText", "考研核心高频词汇");
				break;
			case 5:
				PersistentUtil.setGlobalValue("currentWordDegree", 7);
				PersistentUtil.setGlobalValue("WordDegreeText", "六级核心高频词汇");
				break;
			case 6:
				PersistentUtil.setGlobalValue("currentWordDegree", 6);
				PersistentUtil.setGlobalValue("WordDegreeText", "四级核心高频词汇");
				break;
			}
		}
	}

	// 加载系统通知
	final void loadSysNotice() {
		HttpUtil http = new HttpUtil();
		BkzRequestParams requestParams = new BkzRequestParams();
		// Sends no parameters; the reply is handled by HomeNotifyCountListener.
		http.send(HttpMethod.GET, AppConfig.URL_PUB_SYSNOTICE_MINE, requestParams, new HomeNotifyCountListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks the red dot on every resume, because the counts it reads can change while the
		// screen is away.
		showNotifyPoint();
	}

	@Override
	protected void initView() {
		super.initView();

		tabHome = getViewById(R.id.tab_home);
		tabCourse = getViewById(R.id.tab_course);
		tabMyself = getViewById(R.id.tab_myself);

		tabHome.setOnClickListener(this);
		tabMyself.setOnClickListener(this);
		tabCourse.setOnClickListener(this);

		// 未读信息红点提示
		notifyPoint = getViewById(R.id.notify_point);
		homeFragment = new HomeFragment();
		myselfFragment = new MyselfFragment();
		courseFragment = new CourseHomePageFragment();
		// All three fragments are added once to the same container. Tabs then show and hide them
		// instead of replacing them, so each keeps its views between switches.
		getSupportFragmentManager().beginTransaction().add(R.id.container, courseFragment).add(R.id.container, homeFragment)
				.add(R.id.container, myselfFragment).commit();

		// 注册接收广播以显示：发帖回复通知、系统消息未读通知和测试提示
		receiver = new ReceiveBroadCast(this);
		// Two of the actions only refresh the red dot; the third opens the exam dialog. This
		// receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.wireless.postreplyed");
		filter.addAction("com.talroza.wireless.system_message_unread");
		filter.addAction("com.talroza.wireless.show_sirenzhujiao");
		registerReceiver(receiver, filter);

		// Goes through onClick, so the home tab is selected and logged. It also hides the other
		// two fragments, which were added visible.
		tabHome.performClick();

		gotoPage();
	}

	/**
	 * 根据传入的uri跳转页面
	 */
	protected void gotoPage() {
		// An absent or empty "uri" extra leaves the home tab showing.
		String openUri = getIntent().getStringExtra("uri");
		if (!TextUtils.isEmpty(openUri)) {
			AppManager.getAppManager().gotoActivity(HomeActivity.this, openUri);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tab_home:
			umengEvent("a_14");
			selectTab(v);
			break;
		case R.id.tab_myself:
			umengEvent("a_16");
			selectTab(v);
			break;
		case R.id.tab_course:
			umengEvent("a_13");
			selectTab(v);
			break;
		case R.id.btn_update:
			// 更新新版本，然后继续执行下方关闭弹窗的逻辑
			downloadApk();
		case R.id.btn_cancel:
			// The ignore choice is saved whether the user presses update or cancel. checkUpdate
			// reads the same key.
			if (updateDialog != null && updateDialog.isShowing()) {
				if (ignoreUpdateCheckBox.isChecked())
					PreferenceUtils.setPrefBoolean(HomeActivity.this, "pref_ignore_update" + updateVersion, true);
				updateDialog.dismiss();
			}
			break;
		case R.id.btn_left:
			if (affirmDialog != null) {
				affirmDialog.dismiss();
			}
			break;
		case R.id.btn_right:
			if (affirmDialog != null) {
				affirmDialog.dismiss();
			}
			// Passes the exam fields that the last show_sirenzhujiao broadcast stored, together
			// with isHomework false.
			Bundle bundle = new Bundle();
			bundle.putString("URL", examTestUrlBefore);
			bundle.putString("examTestId", examTestId);
			bundle.putString("examTestUrlAfter", examTestUrlAfter);
			bundle.putString("examTestQuestions", examTestQuestions);
			bundle.putBoolean("isHomework", false);
			openActivity(WebViewActivity.class, bundle);
			break;
		}
	}

	/**
	 * Clears all three selected states, then shows one fragment and hides the other two.
	 * commitAllowingStateLoss avoids the exception a plain commit throws after state has been
	 * saved, for example when drag() switches tabs from the background.
	 */
	private void selectTab(View v) {
		tabCourse.setSelected(false);
		tabHome.setSelected(false);
		tabMyself.setSelected(false);
		switch (v.getId()) {
		case R.id.tab_myself:
			getSupportFragmentManager().beginTransaction().hide(homeFragment).hide(courseFragment).show(myselfFragment)
					.commitAllowingStateLoss();
			tabMyself.setSelected(true);
			break;
		case R.id.tab_home:
			getSupportFragmentManager().beginTransaction().hide(myselfFragment).hide(courseFragment).show(homeFragment)
					.commitAllowingStateLoss();
			tabHome.setSelected(true);
			break;
		case R.id.tab_course:
			getSupportFragmentManager().beginTransaction().hide(homeFragment).hide(myselfFragment).show(courseFragment)
					.commitAllowingStateLoss();
			tabCourse.setSelected(true);
			break;
		}
	}

	/**
	 * 拉出个人页：打开着的首页切到“我的”，并回到前台。没有打开的首页时什么也不做。
	 */
	static void drag() {
		// Acts on the first HomeActivity that AppManager lists, then stops.
		for (Activity activity : AppManager.getAppManager().getAllActivity()) {
			if (activity instanceof HomeActivity) {
				HomeActivity home = (HomeActivity) activity;
				home.tabMyself.performClick();
				// REORDER_TO_FRONT brings the existing instance forward instead of stacking a new
				// one.
				home.startActivity(new Intent(home, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				return;
			}
		}
	}

	// 未读消息更新 或 发帖回复更新
	public void showNotifyPoint() {
		// The dot shows if either the square message count from preferences or the unread notice
		// count from PersistentUtil is above zero. This method does not clear MyselfFragment's own
		// dot.
		int count = PreferenceUtils.getPrefInt(getApplicationContext(), "sp_square_msg_count", 0);
		int count2 = PersistentUtil.getGlobalValue("unreadAppNoticeCount", 0);
		if (count > 0 || count2 > 0) {
			notifyPoint.setVisibility(View.VISIBLE);
			((MyselfFragment) myselfFragment).showNotifyPoint();// 显示未读信息红点提示
		} else {
			notifyPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * 进入我的作业前：还没有作业科目时先打开作业科目的选择，返回 false；有了返回 true
	 */
	public boolean setMyWorkCategory() {
		if (UserAccount.getInstance().getUser().getHomeworkCategory() != null) {
			return true;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("candismiss", true);
		// "candismiss" is true, so the category chooser is opened in its dismissible form.
		openActivity(ChooseCategoryForWork.class, bundle);
		return false;
	}

	// 弹出基础测试的dialog
	final void showExamDialog() {
		// Built once and reused. Both buttons route to onClick as btn_left and btn_right.
		if (affirmDialog == null) {
			affirmDialog = new AffirmDialog(HomeActivity.this, "做个基础测试\n让备备更加了解你", "跳过", "我要测试");
			affirmDialog.setLeftBtnListener(this);
			affirmDialog.setRightBtnListener(this);
		}
		affirmDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// 取消定时提示换皮肤的闹钟
		Intent intent = new Intent(this, AlarmReceiver.class);
		// This matches the PendingIntent from scheduleThemeAlarm (same receiver class and request
		// code 0), so cancelling it stops the repeating theme reminder when this screen is
		// destroyed.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	@Override
	public void onBackPressed() {
		// Presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms show the toast again and
		// restart the 2000 ms window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// Closes every activity registered with AppManager before the default back handling
			// finishes this one.
			AppManager.getAppManager().finishAllActivity();
			super.onBackPressed();
		}
	}

	// 注册推送服务
	final void registerPush() {
		pushAgent = PushAgent.getInstance(this);
		// Registration and enabling report back through separate callback objects that hold this
		// activity.
		pushAgent.register(new HomePushRegisterCallback(this));
		pushAgent.enable(new HomePushEnableCallback(this));
	}

	// 请求记录启动信息
	final void requestAppOpen() {
		HttpUtil http = new HttpUtil();
		http.send(HttpMethod.GET, AppConfig.URL_APP_OPEN, new HomeEmptyLoadListener(this));
	}

	// 同步cookie，以便WebView使用
	private void syncCookies(Context context, User user) {
		// Any exception is printed and swallowed, so a cookie failure does not stop onCreate.
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Writes two cookies, the token and the user id, with path "/". sync then flushes them
			// to storage.
			cookieManager.setCookie(".exam-app.example", "bkz_token=" + user.getToken() + ";domain=.exam-app.example;path=/");
			cookieManager.setCookie(".exam-app.example", "bkz_user_id=" + user.getId() + ";domain=.exam-app.example;path=/");
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 启动定时提示换皮肤的闹钟
	final void scheduleThemeAlarm() {
		// Schedules only if the theme prompt was never given, the night theme is off and no update
		// popup is up.
		if (!PersistentUtil.getGlobalValue("isPromptChangeTheme", false)) {
			if (!ThemeManager.getInstance().isNightTheme()) {
				if (!isShowPopop) {
					Intent intent = new Intent(this, AlarmReceiver.class);
					// FLAG_CANCEL_CURRENT replaces any earlier identical PendingIntent, so
					// repeated calls keep one alarm.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					// The trigger is today at 21:01:10. AlarmManager fires a trigger time that has
					// already passed right away, then repeats every 900000 ms (15 minutes).
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, 21);
					calendar.set(Calendar.MINUTE, 1);
					calendar.set(Calendar.SECOND, 10);
					calendar.set(Calendar.MILLISECOND, 0);
					long intervalMillis = 15 * 60 * 1000;
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, pendingIntent);
				}
			}
		}
	}

	/**
	 * 请求分类列表接口
	 * 
	 * @param isImmediately
	 *            传给回调的标记
	 */
	private void loadCategories(boolean isImmediately) {
		// The flag is passed unchanged to HomePopAdvListener.
		HttpUtil http = new HttpUtil();
		http.send(HttpMethod.GET, AppConfig.URL_GET_CATEGORYS, new HomePopAdvListener(this, isImmediately));
	}

	// 检测是否更新
	final void checkUpdate() {
		String updateData = PersistentUtil.getGlobalValue("apkVersion");
		// Requires stored update JSON, the app in the foreground and no popup already showing.
		if (!StringUtils.isEmpty(updateData) && TDevice.isAppOnForeground() && !isShowPopop) {
			ApkUpdateInfo updateInfo = JSON.parseObject(updateData, ApkUpdateInfo.class);
			if (null != updateInfo) {
				int versionNo = updateInfo.getVersionNo();
				updateVersion = updateInfo.getVersion();
				String versionSize = updateInfo.getVersionSize();
				// A non-empty descriptionStr is used as is. Otherwise the list is numbered and
				// joined with newlines, so ["a","b"] becomes "1. a\n2. b". A null or empty list
				// gives "".
				String descriptionStr = "";
				if (!StringUtils.isEmpty(updateInfo.getDescriptionStr())) {
					descriptionStr = updateInfo.getDescriptionStr();
				} else {
					List<String> descriptions = updateInfo.getDescriptions();
					for (int i = 0; descriptions != null && i < descriptions.size(); i++) {
						descriptionStr += (i + 1) + ". ";
						descriptionStr += descriptions.get(i);
						if (i != descriptions.size() - 1) {
							descriptionStr += "\n";
						}
					}
				}
				apkUrl = updateInfo.getApkUrl();

				// Prompts only when the server's versionNo is above the installed version code,
				// and only if this version name was not marked to ignore.
				if (versionNo > TDevice.getVersionCode()) {
					boolean ignoreUpdate = PreferenceUtils.getPrefBoolean(HomeActivity.this, "pref_ignore_update" + updateVersion,
							false);
					if (!ignoreUpdate) {
						showUpdateDialog(updateVersion, versionSize, descriptionStr);
					}
				}
			}
		}
	}

	// 显示更新弹窗
	private void showUpdateDialog(final String version, String s, String descriptionStr) {
		// The dialog and its views are built on the first call and reused on later calls.
		if (updateDialog == null) {
			updateDialog = new Dialog(this, R.style.common_dialog);
			View dialogView = View.inflate(this, R.layout.dialog_checkupdate, null);
			TextView tvUpdateInfo = ViewHolder.get(dialogView, R.id.tv_update_info);
			TextView tvUpdateSize = ViewHolder.get(dialogView, R.id.tv_update_size);
			TextView tvUpdateContent = ViewHolder.get(dialogView, R.id.tv_update_content);
			ignoreUpdateCheckBox = ViewHolder.get(dialogView, R.id.chk_ignore_this_version);
			Button btnUpdate = ViewHolder.get(dialogView, R.id.btn_update);
			Button btnIgnore = ViewHolder.get(dialogView, R.id.btn_cancel);
			tvUpdateInfo.setText("最新版本：" + version);
			tvUpdateSize.setText("新版本大小：" + s);
			tvUpdateContent.setText(descriptionStr);
			btnUpdate.setOnClickListener(this);
			btnIgnore.setOnClickListener(this);
			updateDialog.setContentView(dialogView);
			updateDialog.setCanceledOnTouchOutside(false);
			// 调整屏幕宽度
			updateDialog.getWindow().setLayout(TDevice.getScreenWidth() - TDevice.dpToPixel(40), LayoutParams.WRAP_CONTENT);
		}
		updateDialog.show();
		isShowPopop = true; // 标记正在显示弹窗
	}

	// 下载新版本的apk
	private void downloadApk() {
		showDownloadNotification();
		File apkFile = new File(AppConfig.PATH_TEMP_APK);
		// Removes any earlier download so the new file is written from the start.
		if (apkFile.exists()) {
			apkFile.delete();
		}
		HttpUtils httputils = new HttpUtils();
		httputils.download(apkUrl, AppConfig.PATH_TEMP_APK, true, true, new HomeUpdateDownloadCallback(this));
	}

	// 显示下载的notification
	private void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.mipmap.icon_launcher_mipmap;
		// FLAG_NO_CLEAR keeps the progress notification from being swiped away. It starts at 0 of
		// 100 and shows "0%".
		notification.flags = Notification.FLAG_NO_CLEAR;
		// 定制view布局
		notifyRemoteViews = new RemoteViews(getPackageName(), R.layout.download_progressbar);
		notifyRemoteViews.setProgressBar(R.id.updateProgressBar, 100, 0, false);
		notifyRemoteViews.setTextViewText(R.id.updateProgressBar_tip, "0%");
		notification.contentView = notifyRemoteViews;

		// The layout id doubles as the notification id, so a later notify with the same id
		// replaces this one.
		notificationManager.notify(R.layout.download_progressbar, notification);
	}

	// 安装apk
	protected void installApk(final File file) {
		// An archive that fails the check is deleted and no installer is started.
		if (!isSignedLikeThisApp(file)) {
			file.delete();
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Opens the system installer for the file Uri with the Android package MIME type.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 校验apk的包名和签名与当前应用一致
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null && installedInfo.signatures.length > 0
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void finish() {
		// Drops pending messages 1 to 8 so they are not handled after finish.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(4);
		handler.removeMessages(5);
		handler.removeMessages(6);
		handler.removeMessages(7);
		handler.removeMessages(8);
		super.finish();
	}

	// 系统消息和动态消息的广播接收实体类
	public static class ReceiveBroadCast extends BroadcastReceiver {

		/**
		 * Holds the activity directly, so every broadcast updates that instance's fields and
		 * views.
		 */
		final HomeActivity activity;
	
		public ReceiveBroadCast(HomeActivity activity) {
			super();
			this.activity = activity;
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than show_sirenzhujiao only refreshes the red dot.
			if (intent.getAction().equals("com.talroza.wireless.show_sirenzhujiao")) {
				activity.examTestId = intent.getStringExtra("examTestId");
				activity.examTestUrlBefore = intent.getStringExtra("examTestUrlBefore");
				activity.examTestUrlAfter = intent.getStringExtra("examTestUrlAfter");
				activity.examTestQuestions = intent.getStringExtra("examTestQuestions");
				// 显示测试提示框
				activity.showExamDialog();
			} else {
				activity.showNotifyPoint();
			}
		}

	}
}
