/*
 * Starts MyCenterActivity from CheckPointActivity with a plain intent that carries no extras.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;

/**
 * 头像：opens the signed-in user's own page.
 */
class AvatarClickListener implements View.OnClickListener {
	final CheckPointActivity activity;

	AvatarClickListener(CheckPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyCenterActivity.class));
	}
}
