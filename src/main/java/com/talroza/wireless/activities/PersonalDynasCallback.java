/*
 * Handles one page of the personal dynamics list. A reply without success=true shows its messages.
 * Otherwise pageData.data is parsed into beans that replace the list when pageIndex is 1 or are
 * appended after it, and the adapter and empty view are refreshed. A network failure steps
 * pageIndex back.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 动态列表的回调：第一页替换列表，后面的页追加；第一页为空时显示空视图
 */
class PersonalDynasCallback extends RequestCallBack<String> {
	final PersonalDynas activity;

	PersonalDynasCallback(PersonalDynas activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Ending the refresh first means it stops even when the reply is rejected or fails to
		// parse.
		activity.completeRefresh();
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			List<ExamDiaryFrirendsNewsBean> list = pageData == null ? null
					: JSON.parseArray(pageData.getString("data"), ExamDiaryFrirendsNewsBean.class);
			// Clearing happens after a successful parse, so a rejected first page leaves the old
			// entries on screen.
			if (activity.pageIndex == 1)
				activity.dynas.clear();
			if (list != null)
				activity.dynas.addAll(list);
			activity.adapter.setData(activity.dynas);
			activity.emptyView.setVisibility(activity.dynas.isEmpty() ? View.VISIBLE : View.GONE);
			// A page shorter than the 15 asked for is the last one.
			if (list == null || list.size() < 15) {
				activity.listView.OnNothingLoaded();
				// The no-more toast is skipped on page 1, where a short list is simply the whole
				// list.
				if (activity.pageIndex > 1)
					activity.showToast(R.string.no_more);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error leaves pageIndex as it is and only marks the load-more as failed.
			activity.listView.OnLoadMoreFailed();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.completeRefresh();
		// The page asked for was not loaded, so the next attempt asks for it again.
		activity.pageIndex--;
		activity.showToast(R.string.load_failed);
	}
}
