/*
 * OnGetUserListener adapter: when the user refresh finishes, onFinish reads the current user from
 * UserAccount and hands it to execute as an Object.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnGetUserListener;
import com.talroza.wireless.utils.UserAccount;

/**
 * 用户信息刷新完成的回调，execute拿到刷新后的用户（User）。
 */
abstract class Callback implements OnGetUserListener {

	@Override
	public void onFinish() {
		execute(UserAccount.getInstance().getUser());
	}

	public abstract void execute(Object arg);
}
