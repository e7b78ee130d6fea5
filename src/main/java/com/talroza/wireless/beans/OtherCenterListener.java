/*
 * A click listener bound to one user id that opens OtherCenterActivity for that user whenever the
 * view it is set on is clicked.
 */
package com.talroza.wireless.beans;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.OtherCenterActivity;

/**
 * 点击头像，打开该用户的个人中心
 */
public class OtherCenterListener implements View.OnClickListener {

	/**
	 * Held for the listener's lifetime, so any view keeping this listener also keeps the context
	 * alive.
	 */
	private final Context context;
	private final int userId;

	public OtherCenterListener(Context context, int userId) {
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, OtherCenterActivity.class);
		// The opened activity must read the id back with this same "id" key.
		intent.putExtra("id", userId);
		context.startActivity(intent);
	}
}
