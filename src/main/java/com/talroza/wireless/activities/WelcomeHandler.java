/*
 * Welcome-screen handler that calls enterApp on message 2 and ignores every other message code.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

	final WelcomeActivity activity;
	WelcomeHandler(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 2:
			activity.enterApp();
			break;
		}
	}

}
