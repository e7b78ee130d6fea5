/*
 * Handles one page of a circle's post list. For a reply with status 0, pageData.data is parsed
 * into PostInfo beans, which replace the list when pageid is 1 and are appended otherwise. The
 * adapter and empty view are then refreshed, and a page of fewer than 15 ends load-more. Failures
 * step pageid back so the page is requested again.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.PostInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/**
 * 圈子帖子列表的回调：第一页替换列表，之后的页追加；第一页就失败时显示重试
 */
class PostListCallback extends RequestCallBack<String> {
	final PostListActivity activity;

	PostListCallback(PostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.completeRefresh();
		LogUtils.d(responseInfo.result);
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			// Success here is a status of 0 rather than a success flag; a rejected reply leaves
			// pageid unchanged.
			if (obj == null || obj.getIntValue("status") != 0) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			List<PostInfo> list = pageData == null ? null
					: JSON.parseArray(pageData.getString("data"), PostInfo.class);
			if (activity.pageid == 1)
				activity.posts.clear();
			if (list != null)
				activity.posts.addAll(list);
			activity.adapter.setData(activity.posts);
			activity.emptyView.setVisibility(activity.posts.isEmpty() ? View.VISIBLE : View.GONE);
			// A page shorter than the 15 asked for is the last one.
			if (list == null || list.size() < 15)
				activity.listView.OnNothingLoaded();
		} catch (Exception e) {
			e.printStackTrace();
			activity.pageid--;
			activity.listView.OnLoadMoreFailed();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.completeRefresh();
		// The page was not loaded, so the next request asks for it again.
		activity.pageid--;
		// With no posts loaded yet, the list is swapped for the retry view; otherwise the loaded
		// posts stay and only a toast appears.
		if (activity.posts.isEmpty()) {
			activity.listView.setVisibility(View.GONE);
			activity.retryView.setVisibility(View.VISIBLE);
		} else {
			activity.showToast(R.string.badnetwork);
		}
	}
}
