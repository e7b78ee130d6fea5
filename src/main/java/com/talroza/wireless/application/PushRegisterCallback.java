/*
 * Listener handed to PushAgent.register in setupPush. It receives the registration id on success,
 * or two failure strings, and takes no action on either.
 */
package com.talroza.wireless.application;

import com.umeng.message.IUmengRegisterCallback;

/**
 * PUSH注册监听
 * 
 *
 */
class PushRegisterCallback implements IUmengRegisterCallback {
	final TKOnlineApplication app;

	PushRegisterCallback(TKOnlineApplication app) {
		this.app = app;
	}

	@Override
	public void onSuccess(String registrationId) {
	}

	@Override
	public void onFailure(String s, String s2) {
	}
}
