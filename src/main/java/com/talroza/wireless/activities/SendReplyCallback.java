/*
 * Handles the reply post from QuestionReplyDetailActivity, with a progress dialog spanning the
 * request. A true success flag resets the compose area and then reloads the list through
 * onRefresh.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/**
 * 发送回复的回调：成功后清空输入和图片，回到回复提问本身，并刷新回复列表
 */
class SendReplyCallback extends OnHttpLoadListener {
	final QuestionReplyDetailActivity activity;

	SendReplyCallback(QuestionReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.ShowProgressDialog("发送中...");
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getBoolean("success")) {
				activity.showToast("回复成功");
				activity.inputEdit.setText("");
				activity.picPath = null;
				// The preview goes back to the add-picture image so that it matches picPath now
				// being null.
				activity.picPreview.setImageResource(R.drawable.btn_add_picture_nor);
				activity.replyTargetIndex = -1;
				activity.hideKeyboard();
				// onRefresh is reached only on success; a failed send leaves the text and picture
				// in place for another try.
				activity.onRefresh();
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.tip_network_error);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
