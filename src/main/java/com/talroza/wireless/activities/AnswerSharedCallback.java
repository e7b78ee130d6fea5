/*
 * Stores the share link returned by the server on the question that AnswerDetailCallback loaded.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 分享链接: the address in "data" becomes the shown question's share link.
 */
class AnswerSharedCallback extends RequestCallBack<String> {
	final AnswerDetailActivity activity;

	AnswerSharedCallback(AnswerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		if (!bean.isSuccess()) {
			activity.showToast(bean.getMsg());
		} else if (activity.question != null) {
			activity.question.setShare(bean.getContent());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast(R.string.badnetwork);
	}
}
