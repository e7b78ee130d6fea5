/*
 * Adapts ShareSDK platform callbacks to ShareUtils by posting numeric codes to its handler. The
 * codes are 999 and 998 for authorisation success and failure, and 997 and 996 for share success
 * and failure, the same values as the ShareUtils constants.
 */
package com.talroza.wireless.common.utils;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareUtilsListener implements PlatformActionListener {
	final ShareUtils shareUtils;

	ShareUtilsListener(ShareUtils shareUtils) {
		this.shareUtils = shareUtils;
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			// 授权失败
			shareUtils.handler.sendEmptyMessage(998);
			break;
		case Platform.ACTION_SHARE:
			// 分享失败
			shareUtils.handler.sendEmptyMessage(996);
			break;
		}
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hash) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			// 授权完成
			Message msg = new Message();
			msg.what = 999;
			msg.obj = platform;
			shareUtils.handler.sendMessage(msg);
			break;
		case Platform.ACTION_SHARE:
			// 分享完成
			shareUtils.handler.sendEmptyMessage(997);
			break;
		}
		
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

}
