/*
 * Opens the personal centre of one user when a head picture is tapped: the context and user are
 * fixed at construction, and each click starts OtherCenterActivity with that user's id.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.beans.User;

/**
 * 点击用户头像，打开该用户的个人中心
 */
public class OnUserHeadClickListener implements View.OnClickListener {

	private final Context context;
	private final User user;

	public OnUserHeadClickListener(Context context, User user) {
		this.context = context;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, OtherCenterActivity.class);
		// The id is read from the user at click time, so user must not be null by then; the
		// receiving screen gets it under the key "id".
		intent.putExtra("id", user.getId());
		context.startActivity(intent);
	}
}
