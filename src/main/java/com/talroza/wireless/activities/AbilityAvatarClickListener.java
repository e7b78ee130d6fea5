/*
 * Starts MyCenterActivity from the AbilityToGrow screen with a plain intent that carries no
 * extras.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;

/**
 * 头像：opens the signed-in user's own page.
 */
class AbilityAvatarClickListener implements View.OnClickListener {
	final AbilityToGrow activity;

	AbilityAvatarClickListener(AbilityToGrow activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyCenterActivity.class));
	}
}
