/*
 * Base for the app's activities: each instance is registered with AppManager in onCreate and
 * removed in onDestroy, and page resume, pause and named events are reported to Umeng. Views
 * fetched with getViewById(id, true) or getViewByIdToClick report taps to onClick, which
 * subclasses override and which in the base forwards to handleOnChildViewClick. It also layers
 * loading, retry and one-time guide views over the content, manages one progress dialog, opens
 * other activities for result with request code 10000, refreshes and stores user info, and
 * decodes, screenshots and stitches bitmaps. A subclass gets an ActorBinder by overriding
 * createActorBinderDelegate; it is created in onCreate and destroyed in onDestroy.
 */
package com.talroza.wireless.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.ActionBar;
import com.talroza.wireless.actorframework.ActorBinder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 父类 activity 所有activity 都继承它
 * 
 */
public abstract class BaseActivity extends BaseFragmentActiviy implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 分页
	protected int pagesize = 20;
	protected TKOnlineApplication onlineApplication;
	protected int pageid = 0;
	protected int index;
	public static final String USER_ACCOUNT_PREF = "accounts_pref";// 存在本地的文件名称
	public static final String KEY_USER = "KEY_USER";
	/**
	 * Created lazily by ShowProgressDialog, reused by later calls and dismissed in onDestroy.
	 */
	ProgressDialog progressDialog;
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;// 上传图片大小限制
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 头像和图片的显示设置
	protected DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.empty_photo)
			.showImageOnFail(R.drawable.empty_photo)
			.showImageOnLoading(R.drawable.empty_photo)
			.build();
	/**
	 * Filled in onCreate from the display metrics, so it is 0 before super.onCreate runs.
	 */
	protected int mScreenWidth;// 屏幕宽度（像素）
	/**
	 * The actors started through it stop when the activity is destroyed. Null unless the subclass
	 * creates one in createActorBinderDelegate.
	 */
	protected ActorBinder mActorBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		// Runs in the base onCreate, before a subclass calls setContentView, so an override must
		// not look up views.
		mActorBinder = createActorBinderDelegate();
		AppManager.getAppManager().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Both title setters do nothing when the layout has no tv_title view.
	 */
	protected void setActivityTitle(int resId) {
		TextView view = getViewById(R.id.tv_title);
		if (view != null)
			view.setText(resId);
	}

	protected void setActivityTitle(String str) {
		TextView view = getViewById(R.id.tv_title);
		if (view != null) {
			view.setText(str);
		}
	}

	protected ActorBinder createActorBinderDelegate() {
		return null;
	}

	/**
	 * 标题栏：布局中 id 为 actionbar 的 ActionBar。左侧为 home，右侧依次放 right1、right2；为 null 的不放。
	 */
	protected void initActionBar(String title, ActionBar.AbstractAction home,
			ActionBar.AbstractAction right1, ActionBar.AbstractAction right2) {
		// The layout must contain an actionbar view; there is no null check here.
		ActionBar actionBar = getViewById(R.id.actionbar);
		actionBar.setTitle(title);
		actionBar.setHomeAction(home);
		if (right1 != null)
			actionBar.addAction(right1);
		if (right2 != null)
			actionBar.addAction(right2);
	}

	/**
	 * 去掉标题栏右侧的动作，之后可再次 initActionBar。
	 */
	protected void resetActionBar() {
		((ActionBar) getViewById(R.id.actionbar)).removeAllActions();
	}

	/**
	 * 子类可以调用 初始化布局控件的方法
	 */
	protected void initView() {

	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id) {
		return (T) findViewById(id);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewByIdToClick(int id) {
		// The view must exist; this activity becomes its click listener, so taps arrive in
		// onClick.
		T v = (T) findViewById(id);
		v.setOnClickListener(this);
		return v;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id, boolean add) {
		// With add false this is the same as getViewById(id).
		T v = (T) findViewById(id);
		if (add) {
			v.setOnClickListener(this);
		}
		return v;
	}

	public String getEtContent(int id) {
		EditText et = getViewById(id);
		// Returns null when no view has that id.
		if (et != null) {
			return et.getText().toString();
		}
		return null;
	}

	public String getEtContent(EditText et) {
		return et.getText().toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // umeng 页面切换需要在此处罗列
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a still-showing dialog with its activity before it is unregistered.
		dismissProgressDialog();
		if (mActorBinder != null)
			mActorBinder.destroy();
		AppManager.getAppManager().removeActivity(this);
	}

	/**
	 * 加载动画效果
	 */
	protected View mLoadingView;

	public void startLoadingStatus(boolean... boolIsClear) {
		// The overlay is inflated once, added full-size over the content and registered with
		// ThemeManager; later calls only make it visible again. The boolIsClear arguments are not
		// read.
		if (mLoadingView == null) {
			mLoadingView = getLayoutInflater().inflate(
					R.layout.comm_list_view_loading, null);
			mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			this.addContentView(mLoadingView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			ThemeManager.getInstance().addSkinViews(mLoadingView);
		}
		if (mLoadingView.getVisibility() != View.VISIBLE) {

			mLoadingView.setVisibility(View.VISIBLE);
		}
	}

	public void stopLoadingStatus() {
		// Does nothing before the first startLoadingStatus.
		if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
			mLoadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载动画不带背景，下面的内容仍然可见
	 */
	protected void setLoadBgGone() {
		// Only affects an overlay already created by startLoadingStatus.
		if (mLoadingView != null)
			mLoadingView.setBackgroundDrawable(null);
	}

	/**
	 * 加载失败时盖在内容上的重试层
	 */
	protected View mFailedView;

	/**
	 * 加载失败：去掉加载动画，显示重试层；点一下重试层调用 onRetry。
	 */
	public void setDefaultFailedStatus() {
		// The loading overlay is hidden first so it does not cover the retry layer.
		stopLoadingStatus();
		// Created and wired once; every later failure only shows it again, and each tap calls
		// onRetry, which subclasses override.
		if (mFailedView == null) {
			mFailedView = getLayoutInflater().inflate(R.layout.comm_load_failed, null);
			this.addContentView(mFailedView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			ThemeManager.getInstance().addSkinViews(mFailedView);
			mFailedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRetry();
				}
			});
		}
		mFailedView.setVisibility(View.VISIBLE);
	}

	/**
	 * 重试：去掉重试层。子类先或后调用它，再重新加载。
	 */
	protected void onRetry() {
		// The base only hides the retry layer; reloading is up to the subclass.
		if (mFailedView != null)
			mFailedView.setVisibility(View.GONE);
	}

	/**
	 * 上次缓存在该 key 下的返回内容，没有时为 null
	 */
	protected String getCacheData(String key) {
		// Returns null when nothing was saved under the key.
		return PersistentUtil.getGlobalValue(key, (String) null);
	}

	/**
	 * 引导图的资源，0 为该页面没有引导图
	 */
	protected int getGuideViewResource() {
		return 0;
	}

	/**
	 * 第一次进入该页面时盖上引导图，点一下去掉；每个页面只显示一次。
	 */
	protected void showGuideView() {
		// The flag key is per class simple name, e.g. "guide_AboutActivity"; a missing key reads
		// as true, meaning the guide has not yet been shown.
		String key = "guide_" + getClass().getSimpleName();
		if (getGuideViewResource() == 0 || !PersistentUtil.getGlobalValue(key, true))
			return;
		// The flag is cleared before showing, so the guide appears only once even if it is never
		// tapped.
		PersistentUtil.setGlobalValue(key, false);
		final ImageView guideView = new ImageView(this);
		guideView.setImageResource(getGuideViewResource());
		guideView.setScaleType(ImageView.ScaleType.FIT_XY);
		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideView.setVisibility(View.GONE);
			}
		});
		// Added after the existing content, so it covers it; a tap only hides it.
		this.addContentView(guideView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	private static final String CHINESE_DIGITS = "零一二三四五六七八九";

	/**
	 * 数字逐位写成中文数字，如 7 为“七”，12 为“一二”
	 */
	protected String toChineseString(int number) {
		String digits = String.valueOf(number);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// Each digit indexes the table by its offset from '0', so 105 becomes "一零五"; for a
			// negative number the '-' gives index -3 and charAt throws.
			sb.append(CHINESE_DIGITS.charAt(digits.charAt(i) - '0'));
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// A subclass that overrides onClick and calls super still reaches handleOnChildViewClick.
		handleOnChildViewClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	protected void handleOnChildViewClick(View v) {

	}

	/***
	 * umeng数据统计
	 * 
	 * @param event
	 *            事件id
	 */
	protected void umengEvent(String event) {
		// Events are sent only when AppConfig.DEBUG is false.
		if (!AppConfig.DEBUG) {
			MobclickAgent.onEvent(this, event);
		}
	}

	protected void ShowProgressDialog(String content) {
		// Made once, with its message replaced each call; an exception from show is caught and
		// printed instead of crashing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(content);
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected boolean isNetworkConnected() {
		ConnectivityManager conManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// Also true while a connection is still being set up.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	protected void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String str, int duration) {
		Toast.makeText(this, str, duration).show();
	}

	protected void showLongToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	protected void showLongToast(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_LONG).show();
	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * 刷新用户信息
	 */
	public void getUserInfo(final GetUserListener listener) {
		User user=UserAccount.getInstance().getUser();
		// Nothing is sent when no user is logged in, so the listener is never called then.
		if (user != null) {
			BkzRequestParams params = new BkzRequestParams();
			HttpUtil httpUtil = new HttpUtil();
			// Memory and disk caching are off so the refresh gets a fresh response; it is handled
			// by UserInfoLoadListener with the given listener.
			httpUtil.cacheInMemory(false);
			httpUtil.cacheOnDisc(false);
			httpUtil.send(HttpMethod.GET,
					AppConfig.URL_REFRESH, params,new UserInfoLoadListener(this, listener));
		}
	}

	/** 用户信息刷新完成的回调 */
	public interface GetUserListener {
		void onGetUserComplete();
	}

	protected void saveUserInfo(String user_json) {

		SharedPreferences settings = getSharedPreferences(USER_ACCOUNT_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_USER, user_json);
		// commit writes synchronously, so the new JSON is stored before UserAccount is cleaned.
		editor.commit();
		UserAccount.getInstance().clean();
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// Every activity opened this way uses request code 10000, which is what a subclass sees in
		// onActivityResult.
		startActivityForResult(intent, 10000);
	}

	/**
	 * 照片缩放
	 */
	public static Bitmap decodeFileWithSizeLimite(int maxSize, String realPath) {
		BitmapFactory.Options scalingOptions = new BitmapFactory.Options();
		// First pass reads only the bounds, without allocating pixels.
		scalingOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(realPath, scalingOptions);
		int scale = 1;
		if (scalingOptions.outHeight > maxSize
				|| scalingOptions.outWidth > maxSize) {
			int outSize = scalingOptions.outHeight > scalingOptions.outWidth ? scalingOptions.outHeight
					: scalingOptions.outWidth;
			// Power-of-two sample size: for maxSize 1280 and a 4000x3000 image, 4000/1280 = 3,
			// floor(log2 3) = 1, so 2^1*2 = 4; 4*800 = 3200 is not over 4000, so it stays 4 and
			// decodes to about 1000x750.
			scale = (int) Math
					.pow(2,
							Math.floor(Math.log(outSize / maxSize)
									/ Math.log(2d))) * 2;
			if (scale >= 2) {
				// Halves a scale that would drop the long side below about 800 per step: 1500x1000
				// gives 2, and 2*800 = 1600 > 1500, so it falls back to 1 and decodes full size.
				if (scale * 800 > outSize) {
					scale = scale / 2;
				}
			}
			// Integer aspect ratio of 4 or more, such as a long screenshot, halves the scale again
			// to keep more detail.
			if ((scalingOptions.outHeight / scalingOptions.outWidth >= 4 || scalingOptions.outWidth
					/ scalingOptions.outHeight >= 4) && scale >= 2) {
				scale = scale / 2;
			}
		}
		scalingOptions.inSampleSize = scale;
		scalingOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(realPath, scalingOptions);
	}

	/**
	 * 屏幕截图
	 */
	public Bitmap shotScreen(View view) {
		if (!view.isDrawingCacheEnabled())
			view.setDrawingCacheEnabled(true);// 激活当前视图的绘图数据获取功能
		return view.getDrawingCache();// 获得当前视图的绘画图片
	}

	public Bitmap shotScreenAndJoint(View view) {
		if (!view.isDrawingCacheEnabled())
			view.setDrawingCacheEnabled(true);// 激活当前视图的绘图数据获取功能
		Bitmap bm1 = view.getDrawingCache();// 获得当前视图的绘画图片

		Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_bottom);
		// Both the screenshot and the bottom logo are scaled to 640 px wide before joining.
		bm1 = scaleToWidth(bm1);
		bmp2 = scaleToWidth(bmp2);
		return joinVertically(bm1, bmp2);

	}

	private static final int JOIN_BITMAP_WIDTH = 640;

	/**
	 * 将图片缩放到指定宽度
	 */
	private Bitmap scaleToWidth(Bitmap bm) {
		int bm1_w = bm.getWidth();
		int bm1_h = bm.getHeight();
		// Height keeps the aspect ratio with integer division, e.g. 1080x1920 becomes 640x1137.
		int newheight = (JOIN_BITMAP_WIDTH * bm1_h) / bm1_w;
		Matrix matrix = new Matrix();
		matrix.postScale((float) JOIN_BITMAP_WIDTH / bm1_w, (float) newheight
				/ bm1_h);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm1_w, bm1_h,
				matrix, true);
		return resizedBitmap;
	}

	/**
	 * 合并bitmap，bm2 接在 bm1 下方
	 */
	private Bitmap joinVertically(Bitmap bm1, Bitmap bm2) {
		// The result is 5 px shorter than both heights together, so the bottom 5 rows of bm2 fall
		// outside; DST_OVER draws bm2 only where the canvas is still transparent.
		Bitmap bm = Bitmap.createBitmap(JOIN_BITMAP_WIDTH, bm1.getHeight()
				+ bm2.getHeight() - 5, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawBitmap(bm1, 0, 0, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		canvas.drawBitmap(bm2, 0, bm1.getHeight(), paint);
		return bm;
	}

}
