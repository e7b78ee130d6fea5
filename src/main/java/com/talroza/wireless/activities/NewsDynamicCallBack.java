package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 好友动态: each page ("pageData.data", 15 a page) is added to the list. A short later page tells
 * that there is no more.
 */
class NewsDynamicCallBack extends RequestCallBack<String> {
	final ExamDiary activity;

	NewsDynamicCallBack(ExamDiary activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideLoading();
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			List<ExamDiaryFrirendsNewsBean> list = pageData == null ? null
					: JSON.parseArray(pageData.getString("data"), ExamDiaryFrirendsNewsBean.class);
			if (list != null) {
				activity.newsList.addAll(list);
			}
			activity.newsAdapter.setData(activity.newsList);
			if ((list == null || list.size() < 15) && activity.pageid > 1) {
				activity.showToast(R.string.no_more);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoading();
		// The page asked for was not loaded, so the next tap asks for it again.
		activity.pageid--;
		activity.showToast(R.string.error_no_network);
	}
}
