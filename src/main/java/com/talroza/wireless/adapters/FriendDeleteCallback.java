/*
 * Handles the answer to an unfollow request for one user: a successful reply removes that user
 * from the adapter's list and redraws, a refusal shows the server's message, and a failed request
 * shows 发送失败.
 */
package com.talroza.wireless.adapters;

import android.widget.Toast;

import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.talroza.wireless.beans.User;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 取消关注: on success the user leaves the list.
 */
class FriendDeleteCallback extends RequestCallBack<String> {
	final IConcernAdapter adapter;
	final User user;

	FriendDeleteCallback(IConcernAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		BaseBean bean = BeanFactory.getValue(responseInfo.result);
		if (bean.isSuccess()) {
			// Removes by object, the user given when the request was made, not by position, so
			// rows that move meanwhile do not change which one goes.
			adapter.users.remove(user);
			adapter.notifyDataSetChanged();
			Toast.makeText(adapter.context, "已取消关注", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(adapter.context, bean.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(adapter.context, "发送失败", Toast.LENGTH_SHORT).show();
	}
}
