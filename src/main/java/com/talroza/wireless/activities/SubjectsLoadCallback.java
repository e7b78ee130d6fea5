/*
 * Loads a checkpoint's content for CheckPointDetailActivity and brackets the request with the
 * activity's loading status. A true success flag copies the text fields into the activity and
 * parses the subject list. Only a non-empty list sets the counts and builds the pager.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.Subject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 考点题目的回调：data 里有考点的 label、description、example 和题目 subjects，读出后搭建闯关页面
 */
class SubjectsLoadCallback extends RequestCallBack<String> {
	final CheckPointDetailActivity activity;

	SubjectsLoadCallback(CheckPointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.startLoadingStatus();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Loading stops before parsing, so an early return or an exception below still leaves no
		// spinner.
		activity.stopLoadingStatus();
		LogUtils.d(responseInfo.result);
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (!obj.getBooleanValue("success")) {
				activity.showToast(obj.getString("messages"));
				return;
			}
			JSONObject data = obj.getJSONObject("data");
			activity.pointName = data.getString("label");
			activity.passedSubjectName = activity.pointName;
			activity.pointDescription = data.getString("description");
			activity.pointHint = data.getString("example");
			activity.subjects = JSON.parseArray(data.getString("subjects"), Subject.class);
			// A null or empty list returns before InitViewPager, so the pager is not built and
			// total keeps its earlier value.
			if (activity.subjects == null || activity.subjects.isEmpty()) {
				activity.showToast("本关还没有题目");
				return;
			}
			activity.subjectListSize = activity.subjects.size();
			// total is a static shared by every instance, while subjectListSize belongs to this
			// activity only.
			CheckPointDetailActivity.total = activity.subjectListSize;
			activity.InitViewPager(activity.subjects);
		} catch (Exception e) {
			e.printStackTrace();
			// Covers a body that is not JSON, a missing data object, and a subject list that
			// fastjson cannot map.
			activity.showToast("题目获取失败");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.stopLoadingStatus();
		activity.showToast(R.string.no_net_warning);
	}
}
