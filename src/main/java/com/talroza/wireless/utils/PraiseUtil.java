package com.talroza.wireless.utils;

import android.content.Context;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 视频点赞
 */
public class PraiseUtil {

	/**
	 * Sends the praise of a teacher video; the screen has counted it already, so only a failure
	 * is shown.
	 */
	public static void praise(Context context, String videoId) {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", videoId);
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.cacheOnDisc(false);
		http.send(HttpMethod.GET, AppConfig.URL_TEACHER_VIDEO_PRAISE, params, new ToastFailureListener(context));
	}
}
