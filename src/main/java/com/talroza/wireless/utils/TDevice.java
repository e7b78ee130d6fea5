/*
 * Static device helpers that read everything through the application context. Screen conversions
 * use the current DisplayMetrics. The network checks share one lookup of the active network, and
 * getNetworkType turns it into one of three private constants that isWifiOpen compares against.
 * Screenshots draw the decor view into a bitmap, crop it and save it through FileUtil.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;

import java.io.File;
import java.util.List;

/**
 * 设备信息: screen, network, version and clipboard, read from the application context.
 */
public class TDevice {

	/** 网络类型: 无网络, WIFI, 移动网络 */
	private static final int NETTYPE_NONE = 0;
	private static final int NETTYPE_WIFI = 1;
	private static final int NETTYPE_MOBILE = 2;

	private static Context context() {
		return TKOnlineApplication.context();
	}

	private static DisplayMetrics getDisplayMetrics() {
		return context().getResources().getDisplayMetrics();
	}

	/**
	 * dp转为像素, rounded to the nearest pixel
	 */
	public static int dpToPixel(float dp) {
		// applyDimension multiplies by the density, and Math.round rounds to the nearest pixel.
		// For example, 3.3dp at density 1.5 is 4.95, which gives 5.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics()));
	}

	/**
	 * sp转为像素
	 */
	public static int sp2px(float sp) {
		// This is like dpToPixel but uses scaledDensity, so the result follows the user's
		// font-size setting.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics()));
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * 是否有网络连接
	 */
	public static boolean hasInternet() {
		NetworkInfo info = activeNetwork();
		// A network counts only if it is connected, not just present. If there is no connectivity
		// service or no active network, the result is false.
		return info != null && info.isConnected();
	}

	/**
	 * @return NETTYPE_NONE, NETTYPE_WIFI or NETTYPE_MOBILE
	 */
	public static int getNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		// Any connected type other than TYPE_WIFI, such as ethernet or Bluetooth, is reported as
		// NETTYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
	}

	/**
	 * 当前是否连着WIFI
	 */
	public static boolean isWifiOpen() {
		return getNetworkType() == NETTYPE_WIFI;
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 应用版本号 (versionCode), 0 when the package can't be read
	 */
	public static int getVersionCode() {
		try {
			// The method returns 0 on failure instead of throwing, so a caller that compares
			// versions sees 0 as older than any real version.
			return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context().getPackageName();
		// Only the process named exactly after the package is checked; other processes of the app,
		// such as ":remote" ones, never match. It counts as foreground only at
		// IMPORTANCE_FOREGROUND.
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 复制文字到剪贴板, 不提示
	 */
	public static void copyTextToBoardWithoutToast(String text) {
		ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has a null label; no toast is shown here, so the caller decides whether to tell
		// the user.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * 截屏, without the status bar: the window is cut by top pixels below the status bar and by
	 * bottom pixels at its foot, and saved as a JPEG in the temp folder.
	 * @return 图片路径, or null when nothing could be saved
	 */
	public static String takeScreenShot(Activity activity, int top, int bottom) {
		View decorView = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.RGB_565);
		decorView.draw(new android.graphics.Canvas(screen));
		Rect frame = new Rect();
		decorView.getWindowVisibleDisplayFrame(frame);
		// This applies the same status-bar cut as ScreenShot, plus the caller's own offset. For
		// example, with a 1920-row window, frame.top 72, top 100 and bottom 150, the crop starts
		// at y = 172 and is 1920 − 172 − 150 = 1598 rows high.
		int y = Math.min(frame.top + top, screen.getHeight() - 1);
		// The height is kept at least 1, because createBitmap rejects a height of zero or less.
		int height = Math.max(1, screen.getHeight() - y - bottom);
		Bitmap shot = Bitmap.createBitmap(screen, 0, y, screen.getWidth(), height);
		// The current time in the name keeps successive shots from overwriting each other.
		String path = AppConfig.IMAGE_TEMP_DIR + "screenshot_" + System.currentTimeMillis() + ".jpg";
		return FileUtil.saveBitmap(shot, new File(path)) ? path : null;
	}
}
