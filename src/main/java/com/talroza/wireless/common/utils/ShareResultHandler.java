/*
 * Turns share and authorization results, posted as Message codes, into toasts for the ShareUtils
 * it was built with. Code 997 also notifies shareListener, and 999 carries the authorized Platform
 * in msg.obj. It uses the no-argument Handler constructor, so it handles messages on the looper of
 * the thread that constructs it.
 */
package com.talroza.wireless.common.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

class ShareResultHandler extends Handler {
	final ShareUtils shareUtils;

	ShareResultHandler(ShareUtils paramShareUtils) {
		this.shareUtils = paramShareUtils;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 997:
			Toast.makeText(this.shareUtils.context, "分享成功", Toast.LENGTH_SHORT).show();
			if (this.shareUtils.shareListener != null)
				this.shareUtils.shareListener.onShareSuccess();
			break;
		case 996:
			Toast.makeText(this.shareUtils.context, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		case 998:
			Toast.makeText(this.shareUtils.context, "授权失败", Toast.LENGTH_SHORT).show();
			break;
		case 999:
			Toast.makeText(this.shareUtils.context, "授权成功", Toast.LENGTH_SHORT).show();
			Platform platform = (Platform) msg.obj;
			// After authorization, only SinaWeibo and QQ go on to share, using params built for
			// shareUtils.platformName; other platforms stop at the toast.
			if ((!this.shareUtils.platformName
					.equals(SinaWeibo.NAME))
					&& (!this.shareUtils.platformName.equals(QQ.NAME)))
				return;
			platform.share(this.shareUtils
					.createShareParams(this.shareUtils.platformName));
		}
	}
}
