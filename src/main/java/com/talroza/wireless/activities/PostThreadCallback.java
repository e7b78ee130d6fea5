/*
 * Completes posting a new thread. The reply is read as a BaseBean. On success a PostInfo is built
 * locally from the server-given id, the title field, the content passed in, the current user, the
 * current time, the circle and the uploaded thumbnails. It is returned with result code 10 under
 * the extra newpost before the activity finishes; otherwise a toast is shown and the screen stays
 * open.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.talroza.wireless.beans.PostInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 发帖的回调：成功后把新帖（本地的标题、内容和缩略图）以结果码 10 交回帖子列表，列表把它放在最前面
 */
class PostThreadCallback extends RequestCallBack<String> {
	final PostReplyActivity activity;
	final String content;

	PostThreadCallback(PostReplyActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onStart() {
		activity.ShowProgressDialog("发送中...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissProgressDialog();
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		if (!bean.isSuccess()) {
			activity.showToast(bean.getMsg());
			return;
		}
		PostInfo post = new PostInfo();
		// The server's data carries the new post's id; without it the id stays 0.
		try {
			JSONObject data = JSON.parseObject(bean.getContent());
			if (data != null)
				post.setId(data.getIntValue("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String title = activity.titleEdit.getText().toString();
		// An empty title is left unset on the post rather than stored as an empty string.
		if (!StringUtils.isEmpty(title))
			post.setTitle(title);
		post.setContent(content);
		post.setUser(UserAccount.getInstance().getUser());
		// The post time comes from the device clock in milliseconds, not from the server.
		post.setSubTime(System.currentTimeMillis());
		post.setCircle(activity.circleInfo);
		post.setPics(activity.uploadThumbnails);
		activity.showToast("发帖成功");
		activity.setResult(10, new Intent().putExtra("newpost", post));
		activity.finish();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissProgressDialog();
		activity.showToast(R.string.badnetwork);
	}
}
