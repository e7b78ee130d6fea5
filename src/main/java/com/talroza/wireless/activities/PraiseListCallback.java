/*
 * Handles one page of the users who liked an item. onStart calls showLoading, and every reply
 * first calls showNoMore. Users from pageData.data of a successful page are then appended and
 * handed to the adapter. A rejected reply shows its message, an empty page shows the no-more
 * toast, and a network failure steps pageid back.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/**
 * 点赞用户列表的回调：每页追加到列表，结束后底部变成可点的“重试/加载更多”
 */
class PraiseListCallback extends RequestCallBack<String> {
	final PraiseListActivity activity;

	PraiseListCallback(PraiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d(responseInfo.result);
		// Runs before parsing so the footer leaves its loading state even when the reply is
		// rejected or cannot be parsed.
		activity.showNoMore();
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			List<User> list = pageData == null ? null : JSON.parseArray(pageData.getString("data"), User.class);
			if (list == null || list.isEmpty()) {
				activity.showToast(R.string.no_more);
				return;
			}
			activity.users.addAll(list);
			activity.adapter.setData(activity.users);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showNoMore();
		// The footer tap asks for the next page, so the failed one is asked for again.
		activity.pageid--;
		activity.showToast(R.string.load_failed);
	}
}
