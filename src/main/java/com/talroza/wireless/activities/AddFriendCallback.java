/*
 * Handles the follow request sent from MyCenterActivity. On success it updates that screen's shown
 * user and button; otherwise it toasts the server's message or a send failure.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 关注：on success the shown user counts as followed and the button offers to unfollow.
 */
class AddFriendCallback extends RequestCallBack<String> {
	final MyCenterActivity activity;

	AddFriendCallback(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		if (bean.isSuccess()) {
			// The flag and the button text are changed together so they stay consistent.
			activity.otherUser.myFriend = true;
			activity.concernButton.setText("取消关注");
			activity.showToast("关注成功");
		} else {
			activity.showToast(bean.getMsg());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast("发送失败");
	}
}
