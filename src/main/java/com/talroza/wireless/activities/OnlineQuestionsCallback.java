/*
 * Binds online Q&A pages to OnlineQuestionsActivity. The refresh indicator ends on either outcome,
 * and the body is parsed with fastjson. activity.pageid decides whether the shared questions list
 * is replaced or appended to, and a failure steps pageid back.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.QuestionBean;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 在线问答: the questions are in "qas.data"; page 1 replaces the list, later pages are added.
 */
class OnlineQuestionsCallback extends RequestCallBack<String> {
	final OnlineQuestionsActivity activity;

	OnlineQuestionsCallback(OnlineQuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Ended before parsing, so a rejected reply or a thrown exception still stops the
		// indicator.
		activity.completeRefresh();
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			JSONObject qas = obj.getJSONObject("qas");
			List<QuestionBean> list = qas == null ? null : JSON.parseArray(qas.getString("data"), QuestionBean.class);
			if (activity.pageid == 1) {
				activity.questions.clear();
				// Only the raw text of page 1 is kept under "OnlineQuestion" in the global store,
				// so the stored copy always holds the latest first page.
				PersistentUtil.setGlobalValue("OnlineQuestion", responseInfo.result);
			}
			if (list != null)
				activity.questions.addAll(list);
			activity.adapter.setData(activity.questions);
			// An empty later page, such as pageid 3 returning no items, shows "no more". An empty
			// page 1 just leaves the list cleared.
			if ((list == null || list.isEmpty()) && activity.pageid > 1)
				activity.showToast(R.string.no_more);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.completeRefresh();
		// The page asked for was not loaded, so the next attempt asks for it again.
		activity.pageid--;
		activity.showToast(R.string.badnetwork);
	}
}
