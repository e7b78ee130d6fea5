/*
 * Reacts to any broadcast it receives, whatever the action, by calling resetOnBoot on the shared
 * Reminder instance.
 */
package com.talroza.wireless.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.utils.Reminder;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Reminder.getInstance().resetOnBoot();
	}
}
