/*
 * Reacts to the com.talroza.wireless.notifyuserinfo broadcast that AlumniCircleFragment registers
 * it for. Once the account has a college, it shows the own-school card in the owner's header,
 * hides the edit-info prompt and reloads the schools; with no college it does nothing.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;

public class UserInfoReceiveBroadCast extends BroadcastReceiver {
	
	final AlumniCircleFragment owner;

	public UserInfoReceiveBroadCast(AlumniCircleFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!StringUtils.isEmpty(UserAccount.getInstance().getUser()
				.getCollege())) {
			ViewHolder.get(owner.headerView, R.id.edituserinfo_hover).setVisibility(View.GONE);
			ViewHolder.get(owner.headerView, R.id.myschool).setVisibility(
					View.VISIBLE);
			owner.loadSchools();
		}

	}

}
