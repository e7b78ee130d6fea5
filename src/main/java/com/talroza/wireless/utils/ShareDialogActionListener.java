/*
 * Turns ShareSDK platform callbacks into messages for the share dialog's handler, so the results
 * are handled there. Action 1 sends 999 on success, carrying the Platform, or 998 on error. Action
 * 9 sends 997 or 996. Other actions and all cancellations are only logged.
 */
package com.talroza.wireless.utils;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

class ShareDialogActionListener implements PlatformActionListener {
	final ShareDialog dialog;
	ShareDialogActionListener(ShareDialog shareDialog) {
		this.dialog = shareDialog;
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		LogUtils.e("onError=================================");
		t.printStackTrace();
		// Error codes follow the action: 998 for action 1 and 996 for action 9.
		switch(action){
		case 1:
			dialog.handler.sendEmptyMessage(998);
			break;
		case 9:
			dialog.handler.sendEmptyMessage(996);
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		LogUtils.e("onComplete=================================");
		switch(action){
		case 1:
			// The platform travels in obj because the result handler uses it to start the share
			// after authorization.
			Message message=new Message();
			message.what = 999;
			message.obj = platform;
			dialog.handler.sendMessage(message);
			break;
		case 9:
			dialog.handler.sendEmptyMessage(997);
			break;
		}
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		LogUtils.e("onCancel=================================");
	}
}
