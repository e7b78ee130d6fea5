package com.talroza.wireless.utils;

import android.content.DialogInterface;

/**
 * 取消退出账号: closes the prompt and keeps the account.
 */
class CancelLogoutListener implements DialogInterface.OnClickListener {

	final UserAccount account;

	CancelLogoutListener(UserAccount account) {
		this.account = account;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
