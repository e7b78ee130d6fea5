/*
 * Runs the blackboard reply or review post from BlackboardReplyActivity, with a progress dialog
 * spanning the request. A true success flag ends the page with a result. A false flag shows the
 * server's messages and leaves the page and its input open for another try.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/**
 * 发表板书回复或点评的回调：成功后返回 RESULT_OK 并关闭页面
 */
class ReplySubmitCallback extends OnHttpLoadListener {
	final BlackboardReplyActivity activity;

	ReplySubmitCallback(BlackboardReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.ShowProgressDialog("发表中...");
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getBoolean("success")) {
				activity.showToast("发表成功");
				// The result is set before finish so that the calling screen's onActivityResult
				// receives RESULT_OK rather than a cancel.
				activity.setResult(BlackboardReplyActivity.RESULT_OK);
				activity.finish();
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.no_net_warning);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
