/*
 * Shows the outcome of share dialog actions as toasts, keyed by the codes the action listener
 * sends: 999 and 998 for authorization success and failure, and 997 and 996 for share success and
 * failure. After a successful authorization on Sina Weibo or QQ, it starts the share with the
 * dialog's built parameters. After a successful share, it broadcasts the share.js action when
 * shareText is set and tells the optional state listener.
 */
package com.talroza.wireless.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

class ShareDialogResultHandler extends Handler{
	final ShareDialog dialog;
	ShareDialogResultHandler(ShareDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 999:
			Toast.makeText(dialog.context, "授权成功", Toast.LENGTH_SHORT).show();
			Platform plat=(Platform) msg.obj;
			// Only these two platforms go on to share from here; for any other platform,
			// authorization ends with the toast.
			if(dialog.platformName.equals(SinaWeibo.NAME)||dialog.platformName.equals(QQ.NAME)){
				plat.share(dialog.buildParams(dialog.platformName));
			}
			break;
		case 998:
			Toast.makeText(dialog.context, "授权失败", Toast.LENGTH_SHORT).show();
			break;
		case 997:
			Toast.makeText(dialog.context, "分享成功", Toast.LENGTH_SHORT).show();
			// The broadcast goes out only when the dialog was given shareText.
			if(dialog.shareText != null) {
				Intent js = new Intent();
				js.setAction("com.talroza.wireless.share.js");
				dialog.context.sendBroadcast(js);
			}
			if(dialog.stateListener != null) {
				dialog.stateListener.onShareSuccess();
			}
			break;
		case 996:
			Toast.makeText(dialog.context, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
