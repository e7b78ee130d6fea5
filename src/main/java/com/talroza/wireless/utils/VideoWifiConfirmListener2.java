package com.talroza.wireless.utils;

import android.content.DialogInterface;

/**
 * 非wifi下确认下载: mobile data is allowed from now on for this download, and it starts.
 */
class VideoWifiConfirmListener2 implements DialogInterface.OnClickListener {

	final DownloadVideoUtil2 util;

	VideoWifiConfirmListener2(DownloadVideoUtil2 util) {
		this.util = util;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		util.allowMobileDownload = true;
		util.startDownload();
	}
}
