package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.QuestionBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 我的提问: page 1 replaces the questions, later pages are added ("pageData.data", 15 a page); a
 * short page ends load more, and an empty list shows the hint.
 */
class MyQuestionsCallback extends RequestCallBack<String> {
	final MyQuestionsActivity activity;

	MyQuestionsCallback(MyQuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		bindQuestions(activity, responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		failed(activity);
	}

	static void bindQuestions(MyQuestionsActivity activity, String result) {
		activity.finishRefresh();
		try {
			JSONObject obj = JSON.parseObject(result);
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			List<QuestionBean> list = pageData == null ? null
					: JSON.parseArray(pageData.getString("data"), QuestionBean.class);
			if (activity.pageid == 1)
				activity.questions.clear();
			if (list != null)
				activity.questions.addAll(list);
			activity.adapter.setData(activity.questions);
			activity.emptyView.setVisibility(activity.questions.isEmpty() ? View.VISIBLE : View.GONE);
			if (list == null || list.size() < 15)
				activity.listView.setCanLoadMore(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void failed(MyQuestionsActivity activity) {
		activity.finishRefresh();
		// The page asked for was not loaded, so the next attempt asks for it again.
		activity.pageid--;
		activity.showToast(R.string.network_error);
	}
}
