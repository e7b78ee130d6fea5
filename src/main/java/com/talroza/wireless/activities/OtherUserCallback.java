/*
 * Handles MyCenterActivity's request for another user's profile. BeanFactory turns the reply into
 * a BaseBean. When isSuccess holds, its content is parsed into a User; otherwise its message is
 * shown.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.talroza.wireless.beans.User;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 他人主页：keeps the loaded user on the screen and binds it; the title shows the user's name.
 */
class OtherUserCallback extends RequestCallBack<String> {
	final MyCenterActivity activity;

	OtherUserCallback(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		if (bean.isSuccess()) {
			User user = JSON.parseObject(bean.getContent(), User.class);
			// Content that parses to null leaves the screen as it was, with no toast.
			if (user != null) {
				// Stored before bindUser runs, so bindUser and later handlers can read otherUser.
				activity.otherUser = user;
				activity.titleText.setText(user.alias);
				activity.bindUser(user);
			}
		} else {
			activity.showToast(bean.getMsg());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast(R.string.network_error);
	}
}
