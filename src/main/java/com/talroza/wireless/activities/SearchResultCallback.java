/*
 * Handles the classmate search request from SearchList through xUtils' RequestCallBack. A dialog
 * opens on start and closes on either outcome. A successful body is unpacked from pageData.data
 * into User objects, which replace activity.users and refill the adapter.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索考友的回调：结果填进列表（没有结果时列表显示空视图），并收起键盘
 */
class SearchResultCallback extends RequestCallBack<String> {
	final SearchList activity;

	SearchResultCallback(SearchList activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.ShowProgressDialog("搜索中...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The dialog is dismissed before parsing, so an exception below still leaves it closed.
		activity.dismissProgressDialog();
		activity.hideKeyboard();
		LogUtils.d(responseInfo.result);
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (!obj.getBooleanValue("success")) {
				activity.showToast(obj.getString("messages"));
				return;
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			// A missing pageData or data key gives null here, which becomes an empty list, so the
			// adapter always receives a non-null list; for example, {"success":true} clears the
			// shown results.
			List<User> found = pageData == null ? null : JSON.parseArray(pageData.getString("data"), User.class);
			activity.users = found == null ? new ArrayList<User>() : found;
			activity.adapter.setData(activity.users);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissProgressDialog();
		activity.showToast(R.string.load_failed);
	}
}
