/*
 * Handles the server's answer about the question time window. A business failure shows the
 * server's message, and content that can't be parsed shows a load-failed toast. A valid window
 * opens the question editor, and any other window opens the countdown screen. The loading status
 * is stopped on every outcome, network failure included.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.talroza.wireless.beans.Timepart;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 提问时段的回调：在提问时段内直接去写问题，否则进入倒计时页面等到可以提问
 */
class TimePartCallback extends RequestCallBack<String> {
	final OnlineQuestionsActivity activity;

	TimePartCallback(OnlineQuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.stopLoadingStatus();
		LogUtils.d(responseInfo.result);
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		if (!bean.isSuccess()) {
			activity.showToast(bean.getMsg());
			return;
		}
		Timepart timePart = null;
		// Parse errors are swallowed so that bad content falls through to the null check and its
		// toast.
		try {
			timePart = JSON.parseObject(bean.getContent(), Timepart.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (timePart == null) {
			activity.showToast(R.string.load_failed);
			return;
		}
		// Both screens take the time part; CannotQuizActivity counts down its leftTime first.
		Intent intent = new Intent(activity, timePart.isValid() ? EditQuestionActivity.class : CannotQuizActivity.class);
		intent.putExtra("timepart", timePart);
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.stopLoadingStatus();
		activity.showToast(R.string.badnetwork);
	}
}
