/*
 * Handles one page of the followed-users list in FragmentIConcern. It follows the same flow as the
 * followers callback, but has no empty view. A good response replaces users on page 1 and appends
 * to them on later pages.
 */
package com.talroza.wireless.fragments;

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
 * 我关注的人列表的回调：第一页替换列表，之后每页追加；不足一页时底部显示没有更多。
 */
class IConcernCallBack extends RequestCallBack<String> {

	final FragmentIConcern fragment;

	IConcernCallBack(FragmentIConcern fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d(responseInfo.result);
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.finishLoading();
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (obj == null || !obj.getBooleanValue("success")) {
				fragment.showToast(obj == null ? fragment.getString(R.string.load_failed) : obj.getString("messages"));
				// pageId was raised before sending. Lowering it makes the next load-more ask for
				// the same page again; for example, page 3 again after page 3 failed.
				fragment.pageId--;
				fragment.listView.OnLoadMoreFailed();
				return;
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			List<User> list = pageData == null ? null : JSON.parseArray(pageData.getString("data"), User.class);
			if (fragment.pageId == 1) {
				fragment.users.clear();
			}
			if (list != null) {
				fragment.users.addAll(list);
			}
			fragment.adapter.setData(fragment.users);
			// Fewer than 10 users, or none, switches the footer to nothing more to load.
			if (list == null || list.size() < 10) {
				fragment.listView.OnNothingLoaded();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.finishLoading();
		// This keeps the page counter in step with the last page that loaded, as in the
		// unsuccessful-body branch.
		fragment.pageId--;
		fragment.listView.OnLoadMoreFailed();
		fragment.showToast(R.string.load_failed);
	}
}
