/*
 * Sends one GET with the chat id and, when the answer reports success, parses its "data" object
 * into a User with fastjson. The user is saved or updated in UserInfo.db and the adapter redrawn.
 * The request is asynchronous, so the list draws first and draws again once the row exists.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONObject;

/**
 * 获取聊天用户的资料: a user the local "UserInfo.db" doesn't know yet is fetched by chat
 * (huanxin) id, stored there and the list redrawn.
 */
public class GetUserInfo {

	/**
	 * context and adapter are final because the anonymous listener still uses them after this
	 * method returns.
	 */
	public static void huanxinId(final Context context, String huanxinId, final BaseAdapter adapter) {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("huanxinId", huanxinId);
		new HttpUtil().send(HttpMethod.GET, AppConfig.URL_GET_USERINFO_BYHUANXINID, params, new OnHttpLoadListener() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// A false success leaves the database and the list untouched, without a
					// message.
					if (!json.getBoolean("success")) {
						return;
					}
					User user = JSON.parseObject(json.getString("data"), User.class);
					DbUtils dbUtils = DbUtils.create(context, "UserInfo.db");
					// Makes sure the table exists before the save, so the first save into a new
					// database works.
					dbUtils.createTableIfNotExist(User.class);
					dbUtils.saveOrUpdate(user);
					// Comes after the save, so views that read UserInfo.db find the new user.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				// Only logs; the list keeps showing whatever it had.
				LogUtil.loge("user of chat id not loaded: " + error);
			}
		});
	}
}
