// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), which can't be had here.
package cn.sharesdk.onekeyshare;

import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** Default share-sheet callback: logs each result; the app's subclasses add their own handling. */
public class OneKeyShareCallback implements PlatformActionListener {

	private static final String TAG = "OnekeyShare";

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Log.i(TAG, platform.getName() + " action " + action + " done");
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		Log.w(TAG, platform.getName() + " action " + action + " failed", error);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i(TAG, platform.getName() + " action " + action + " cancelled");
	}
}
