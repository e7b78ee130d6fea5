/*
 * Runs the launch screen: it resets a few global values, fades in a splash image, refreshes that
 * image and the category list from the server, then routes to the guide, the home screen or the
 * logged-out screen. The splash image is cached as a file named by the MD5 hex of its URL, and
 * that name is kept in default preferences under "splash_url". onCreate reads the name to pick the
 * image to show, and parseSplashResponse compares the new URL's name with it to decide whether to
 * download. Network replies and the fade animation go to separate listener classes built with this
 * activity, and handleSplashResponse and enterApp are package-visible so code outside this class
 * can reach them.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PhoneInfo;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	public static boolean UMENG_PUSH_ENABLE = true;
	public static String UMENG_PUSH_CHANNEL = "";

	Handler handler = new WelcomeHandler(this);
	private File splashFile;

	// 供启动图请求回调处理返回数据
	static void handleSplashResponse(WelcomeActivity activity, String response) {
		activity.parseSplashResponse(response);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = this.getIntent();
		// These three global values are reset on every launch, before either branch runs.
		PersistentUtil.setGlobalValue("sp_cheat", false);
		PersistentUtil.setGlobalValue("category_msg", "");
		PersistentUtil.setGlobalValue("work_subject", "");
		getUserInfo(null);
		// 通知栏跳转
		if ("notify".equals(it.getStringExtra("from"))) {
			// A launch whose extra "from" is "notify" finishes at once, with no layout or splash,
			// but loadCategories below still runs for it.
			finish();
		} else {
			setContentView(R.layout.simple_splash);
			// Built from the name saved by the last splash reply; with nothing saved the name is
			// the literal "null". It must be set here before loadSplash, because updateSplashUrl
			// checks whether this file exists.
			splashFile = new File(AppConfig.IMAGE_CACHE_DIR + "/"
					+ getSavedSplashUrl());
			if (splashFile.exists()) {
				showSplashImage(false);
			} else {
				showSplashImage(true);
			}
			loadSplash();
		}
		loadCategories();
	}

	private void loadSplash() {
		HttpUtil http = new HttpUtil();
		http.send(HttpMethod.GET, AppConfig.URL_SPLASH,
				new WelcomeLoadListener(this));
	}

	// 处理返回数据
	void parseSplashResponse(String msg) {
		// Only a reply whose success flag is true is used, and its data field is taken as the
		// image URL. A missing key or malformed body throws JSONException, which is printed, and
		// the cached image stays as it is.
		if (!StringUtils.isEmpty(msg)) {
			LogUtils.d(msg);
			try {
				JSONObject jsonObject = new JSONObject(msg);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					String url = jsonObject.getString("data");
					if (updateSplashUrl(url)) {
						downloadSplash(url);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 先取url
	private String getSavedSplashUrl() {
		return PreferenceManager.getDefaultSharedPreferences(
				WelcomeActivity.this).getString("splash_url", "null");
	}

	// 检查更新url，返回是否是新的
	private boolean updateSplashUrl(String url) {
		String fileName = generateName(url);
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean needUpdate;
		// Returns false only when the stored name equals this URL's name and the file from
		// onCreate still exists. Otherwise it stores the new name first and returns true, so the
		// next launch looks for the new file even if the download has not finished.
		if (fileName.equals(preference.getString("splash_url", "null"))
				&& splashFile.exists()) {
			needUpdate = false;
		} else {
			preference.edit().putString("splash_url", fileName).commit();
			needUpdate = true;
		}
		return needUpdate;
	}

	private void downloadSplash(String url) {
		File localFile = new File(AppConfig.IMAGE_CACHE_DIR + "/"
				+ generateName(url));
		// An old file under the same name is deleted before downloading to that path.
		if (localFile.exists()) {
			localFile.delete();
		}
		HttpUtils hu = new HttpUtils();
		hu.download(url, AppConfig.IMAGE_CACHE_DIR + "/" + generateName(url),
				true, true, new DownloadCallback(this));
	}

	/**
	 * The cache name is the hex form of the MD5 digest of the URL's bytes in the platform default
	 * charset. If hashing throws, the fixed name "default" is used instead.
	 */
	protected String generateName(String url) {
		String name = "";
		MessageDigest mDigest;
		try {
			mDigest = MessageDigest.getInstance("md5");
			mDigest.update(url.getBytes());
			name = toHexString(mDigest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			name = "default";
		}
		return name;
	}

	/**
	 * Bytes を16進数文字列に変換する.
	 * 
	 * @param bytes
	 *            . 16進数文字に変換するバイト列.
	 * @return 16進数文字列.
	 */
	public String toHexString(byte[] bytes) {
		// Two characters per byte, the high nibble first, each used as an index into
		// AppConfig.HEX_CHAR. Masking with 0x00F0 before the shift keeps negative bytes in range:
		// for byte 0xAB (-85) the indices are 10 and 11.
		StringBuilder strBuilder = new StringBuilder(bytes.length * 2);

		int siz = bytes.length;
		for (int i = 0; i < siz; i++) {
			strBuilder.append(AppConfig.HEX_CHAR[(bytes[i] & 0x00F0) >>> 4]);
			strBuilder.append(AppConfig.HEX_CHAR[bytes[i] & 0x000F]);
		}

		return strBuilder.toString();
	}

	// 进入程序
	final void enterApp() {
		// The guide takes precedence: when it is started, this screen only finishes, and neither
		// the home nor the logged-out screen is opened here.
		if (showGuideIfNeeded()) {
			finish();
		} else {
			boolean isLogin = UserAccount.getInstance().isLogin();
			if (isLogin) {
				// A logged-in user goes to HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, and a
				// non-empty "uri" extra from the launch intent is passed on. Otherwise
				// UnLoginActivity opens. Both paths finish this screen.
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(WelcomeActivity.this, HomeActivity.class);
				String uri = getIntent().getStringExtra("uri");
				if (!TextUtils.isEmpty(uri)) {
					intent.putExtra("uri", uri);
				}
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, UnLoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	// 显示新手导引
	private boolean showGuideIfNeeded() {
		boolean isShow = false;
		SharedPreferences guidePref = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean guideShowed = guidePref.getBoolean("guideShowed", false);
		int lastVersion = guidePref.getInt("LastLoadVersion", -1);
		// The guide shows when it was never shown or when the stored version is below the current
		// versionCode, and the default of -1 makes a first run qualify. For example, stored 12 and
		// current 13 shows it and stores 13.
		if (!guideShowed || lastVersion < PhoneInfo.getAppInfo().versionCode) {
			// 显示导引
			startActivity(new Intent(this, InstructionActivity.class));
			guidePref.edit().putBoolean("guideShowed", true).commit();
			guidePref.edit()
					.putInt("LastLoadVersion", PhoneInfo.getAppInfo().versionCode)
					.commit();
			isShow = true;
		}
		return isShow;
	}

	private void showSplashImage(boolean defLoad) {
		ImageView sp = (ImageView) findViewById(R.id.img_simple_splash);
		// With defLoad true the image from the layout is kept; with false the cached file is
		// loaded.
		if (!defLoad) {
			// 显示已下载的启动图
			sp.setImageURI(Uri.fromFile(splashFile));
		}
		// Fades from fully transparent to opaque over 2000 ms, with WelcomeAnimationListener
		// attached for the animation's events.
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(2000);
		sp.startAnimation(aa);
		aa.setAnimationListener(new WelcomeAnimationListener(this));
	}

	/**
	 * Requests the category list, with ConfigLoadListener receiving the reply. onCreate calls this
	 * in both branches.
	 */
	private void loadCategories() {
		HttpUtil http = new HttpUtil();
		http.send(HttpMethod.GET, AppConfig.URL_GET_CATEGORYS,
				new ConfigLoadListener(this));
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
	}

}
