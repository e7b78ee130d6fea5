/*
 * Handles the answer to posting a reply on a post's detail screen. Nothing from the answer is
 * added: on success the reply is built from the current user and the sent text kept in content,
 * then appended to the shared replies list and shown. The input is cleared and the added-replies
 * counter and the post's reply count both go up by one.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.DynasReplyInfo;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 发表评论: a sent reply is added to the list as the current user's, the input is cleared and the
 * count that finish() reports back grows by one.
 */
class DynasReplyCallback extends RequestCallBack<String> {
	final DynasComments activity;
	/**
	 * The text as it was sent; the shown reply is built from it, not from the server's answer.
	 */
	final String content;

	DynasReplyCallback(DynasComments activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			// On refusal nothing is added and the input keeps its text, so it can be sent again.
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "评论失败" : obj.getString("messages"));
				return;
			}
			DynasReplyInfo reply = new DynasReplyInfo();
			reply.setUser(UserAccount.getInstance().getUser());
			reply.setContent(content);
			activity.replies.add(reply);
			activity.adapter.setData(activity.replies);
			activity.commentInput.setText("");
			activity.addedCommentsNum++;
			// dynas stays null until DynasDetailCallback has bound the post, so then only
			// addedCommentsNum counts the new reply.
			if (activity.dynas != null)
				activity.dynas.setReplysCount(activity.dynas.getReplysCount() + 1);
			activity.showToast("评论成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast(R.string.no_net_warning);
	}
}
