package com.talroza.wireless.utils;

import android.content.Context;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.HttpRequestInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏、点赞等只需发出的请求, and the resending of the answers QuestionSubmitUtil saved when
 * they could not be sent.
 */
public class HttpRequestUtil {

	/**
	 * 收藏帖子; on success the user's cached count goes up by one.
	 */
	public static void postFavAdd(Context context, String id) {
		send(AppConfig.URL_FAV_ADD, "id", id, new QaFavAddListener(context));
	}

	/**
	 * 取消收藏帖子
	 */
	public static void postFavRemove(Context context, String id) {
		send(AppConfig.URL_FAV_REMOVE, "id", id, new QaFavRemoveListener(context));
	}

	/**
	 * 收藏知识点
	 */
	public static void knowledgePointFavAdd(Context context, String id) {
		send(AppConfig.URL_GANHUO_FAV_ADD, "id", id, new ToastFailureListener(context));
	}

	/**
	 * 取消收藏知识点
	 */
	public static void knowledgePointFavRemove(Context context, String id) {
		send(AppConfig.URL_GANHUO_FAV_REMOVE, "id", id, new ToastFailureListener(context));
	}

	/**
	 * 小黑板点赞; the screen has counted it already, so only a failure is shown.
	 */
	public static void blackboardPraise(Context context, String id) {
		send(AppConfig.URL_BLACKBOARD_PRAISE, "id", id, new ToastFailureListener(context));
	}

	/**
	 * 班级排行点赞
	 * @param courseId 课程id
	 * @param uid 被赞的用户id
	 */
	public static void classRankingPrise(String courseId, String uid) {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("cid", courseId);
		params.addQueryStringParameter("uid", uid);
		new HttpUtil().send(HttpMethod.GET, AppConfig.URL_CLASS_RANKING_PRAISE, params, new SilentHttpLoadListenerA());
	}

	/**
	 * 课堂笔记点赞
	 * @param courseId 课程id
	 * @param uid 笔记作者的用户id
	 */
	public static void classNotePrise(String courseId, String uid) {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("cid", courseId);
		params.addQueryStringParameter("uid", uid);
		new HttpUtil().send(HttpMethod.GET, AppConfig.URL_CLASS_NOTES_PRAISE, params, new SilentHttpLoadListenerB());
	}

	private static void send(String url, String name, String value, OnHttpLoadListener listener) {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter(name, value);
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.cacheOnDisc(false);
		http.send(HttpMethod.GET, url, params, listener);
	}

	/**
	 * 重发保存的请求: the oldest saved one is posted with its body fields; once the server takes it,
	 * CacheDeleteListener deletes its row and calls this again for the next.
	 */
	public static void sendCacheHttpRequest() {
		DbUtils dbUtils = DbUtils.create(TKOnlineApplication.context());
		try {
			List<HttpRequestInfo> infos = dbUtils.findAll(HttpRequestInfo.class);
			if (infos == null || infos.isEmpty()) {
				return;
			}
			HttpRequestInfo info = infos.get(0);
			MultipartEntity entity = new MultipartEntity();
			JSONObject body = new JSONObject(info.getParams());
			Iterator<String> names = body.keys();
			while (names.hasNext()) {
				String name = names.next();
				String value = body.getString(name);
				// A saved answer recording is still a local path: it goes up as the file again.
				File file = new File(value);
				if (!value.startsWith("http") && file.isFile()) {
					entity.addPart(name, new FileBody(file));
				} else {
					entity.addPart(name, new StringBody(value));
				}
			}
			BkzRequestParams params = new BkzRequestParams();
			params.setBodyEntity(entity);
			HttpUtil http = new HttpUtil();
			http.cacheInMemory(false);
			http.cacheOnDisc(false);
			http.send(HttpMethod.POST, info.getHttpUrl(), params, new CacheDeleteListener(dbUtils, info));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
