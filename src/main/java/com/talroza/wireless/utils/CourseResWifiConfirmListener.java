package com.talroza.wireless.utils;

import android.content.DialogInterface;

/**
 * 非wifi下确认下载: mobile data is allowed from now on for this download, and it starts.
 */
class CourseResWifiConfirmListener implements DialogInterface.OnClickListener {

	final DownloadCourseResUtil util;

	CourseResWifiConfirmListener(DownloadCourseResUtil util) {
		this.util = util;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		util.allowMobileDownload = true;
		util.startDownload();
	}
}
