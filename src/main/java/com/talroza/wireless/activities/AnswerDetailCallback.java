/*
 * Receives the question detail for AnswerDetailActivity. The loading indicator stops on any
 * outcome. A successful response is then parsed into a QuestionBean, stored on the activity and
 * bound through a new AnswerDetailAdapter to the list.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.AnswerDetailAdapter;
import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.talroza.wireless.beans.QuestionBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 问题详情: the question ("data") with its answers fills the list; sharing needs it too.
 */
class AnswerDetailCallback extends RequestCallBack<String> {
	final AnswerDetailActivity activity;

	AnswerDetailCallback(AnswerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.stopLoadingStatus();
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		if (!bean.isSuccess()) {
			activity.showToast(bean.getMsg());
			return;
		}
		QuestionBean question = null;
		// A parse exception is logged and treated like a null result, so the user sees
		// load_failed.
		try {
			question = JSON.parseObject(bean.getContent(), QuestionBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (question == null) {
			activity.showToast(R.string.load_failed);
			return;
		}
		// Stored before binding, since AnswerSharedCallback writes the share link into this
		// object.
		activity.question = question;
		activity.adapter = new AnswerDetailAdapter(activity);
		activity.adapter.setData(question);
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.stopLoadingStatus();
		activity.showToast(R.string.badnetwork);
	}
}
