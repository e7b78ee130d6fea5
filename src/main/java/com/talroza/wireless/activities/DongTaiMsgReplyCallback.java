package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.DongTaiMsgInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 我的动态消息: page 1 replaces the messages, later pages are added ("pageData.data"); a page
 * shorter than 15 ends load more. A failed first load offers the refresh button.
 */
class DongTaiMsgReplyCallback extends RequestCallBack<String> {
	final DongTaiMsgActivity activity;

	DongTaiMsgReplyCallback(DongTaiMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.onLoadFinished();
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			List<DongTaiMsgInfo> list = pageData == null ? null
					: JSON.parseArray(pageData.getString("data"), DongTaiMsgInfo.class);
			if (activity.pageid == 1)
				activity.messages.clear();
			if (list != null)
				activity.messages.addAll(list);
			activity.adapter.setData(activity.messages);
			activity.listView.setEmptyView(activity.emptyView);
			if (list == null || list.size() < 15) {
				activity.listView.setCanLoadMore(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.onLoadFinished();
		// The page asked for was not loaded, so the next attempt asks for it again.
		activity.pageid--;
		activity.showToast(R.string.no_net);
		if (activity.messages.isEmpty()) {
			activity.refreshButton.setVisibility(View.VISIBLE);
		}
	}
}
