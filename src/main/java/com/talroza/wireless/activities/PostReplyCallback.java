/*
 * Reports the result of sending a reply. A progress dialog shows while sending and is dismissed on
 * either outcome. A successful BaseBean returns RESULT_OK and finishes the activity; otherwise the
 * server's message or a bad-network toast is shown and the screen stays open.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回复帖子的回调：成功后返回 RESULT_OK 并关闭页面，失败时提示原因，内容留在输入框里
 */
class PostReplyCallback extends RequestCallBack<String> {
	final PostReplyActivity activity;

	PostReplyCallback(PostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.ShowProgressDialog("发送中...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissProgressDialog();
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		if (bean.isSuccess()) {
			activity.showToast("回复成功");
			// RESULT_OK tells the caller a reply was added before this screen closes.
			activity.setResult(PostReplyActivity.RESULT_OK);
			activity.finish();
		} else {
			activity.showToast(bean.getMsg());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissProgressDialog();
		activity.showToast(R.string.badnetwork);
	}
}
