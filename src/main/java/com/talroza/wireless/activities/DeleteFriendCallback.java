/*
 * Handles the answer to an unfollow request for the user shown on the personal center. The raw
 * result is read into a BaseBean. On success the follow flag and the button label change together,
 * and otherwise the server's message is shown.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 取消关注：on success the shown user is no longer followed and the button offers to follow again.
 */
class DeleteFriendCallback extends RequestCallBack<String> {
	final MyCenterActivity activity;

	DeleteFriendCallback(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		// A refused request leaves myFriend and the button as they were.
		if (bean.isSuccess()) {
			// The flag and the label "关注" are set together so the button matches the stored state.
			activity.otherUser.myFriend = false;
			activity.concernButton.setText("关注");
			activity.showToast("已取消关注");
		} else {
			activity.showToast(bean.getMsg());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast("发送失败");
	}
}
