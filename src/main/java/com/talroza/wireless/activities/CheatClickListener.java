/*
 * Counts clicks in AboutActivity's shared count field; only the fifth click shows a toast and
 * stores true under "sp_cheat", so later clicks do nothing.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.talroza.wireless.utils.PersistentUtil;

class CheatClickListener implements View.OnClickListener {
	final AboutActivity activity;

	CheatClickListener(AboutActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		activity.count++;
		if (activity.count == 5) {
			activity.showToast("你可以肆无忌惮了");
			PersistentUtil.setGlobalValue("sp_cheat", true);
		}
	}
}
