/*
 * On success, takes one off the stored user's QA favourite count, saves the user back as JSON
 * through UserAccount and broadcasts com.talroza.wireless.refresh_user; on failure shows the
 * network_exception toast. The response body is ignored.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;

final class QaFavRemoveListener extends OnHttpLoadListener {
	final Context context;

	QaFavRemoveListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(String json) {
		UserAccount account = UserAccount.getInstance();
		User user = account.getUser();
		user.setCountQAFav(user.getCountQAFav() - 1);
		account.saveUserInfo(JSON.toJSONString(user));
		context.sendBroadcast(new Intent("com.talroza.wireless.refresh_user"));
	}

	@Override
	public void onFailure(String msg) {
		Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
	}
}
