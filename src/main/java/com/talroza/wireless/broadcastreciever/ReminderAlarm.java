/*
 * Shows a study reminder notification when it receives the reminder alarm broadcast, but only if
 * the shared Reminder reports reminders switched on. Tapping the notification opens
 * WelcomeActivity with a "from" extra of "notify". The body text is a maxim picked at random from
 * TkConstants.MAXIMS.
 */
package com.talroza.wireless.broadcastreciever;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.WelcomeActivity;
import com.talroza.wireless.common.TkConstants;
import com.talroza.wireless.utils.Reminder;

import java.util.Random;

public class ReminderAlarm extends BroadcastReceiver {
	public static final int MESSAGE_NOTIFICATION_ID = 1325;
	
	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		String intentAction = receivedIntent.getAction();
		// Only the reminder alarm action is handled; any other action does nothing.
		if(intentAction.equals("cn.taokeonline.wireless.REMINDER_ALARM")){
			boolean reminderOnOff = Reminder.getInstance().isReminderActive();
			if(reminderOnOff){
				try {
					Notification notification = new Notification(R.drawable.ic_launcher, "该学习了！", System.currentTimeMillis());
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_ALL;
					Intent intent = new Intent();  
				    intent.setClass(context, WelcomeActivity.class);  
				    // A receiver context has no activity task, so launching an activity from it
				    // needs FLAG_ACTIVITY_NEW_TASK.
				    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				    intent.putExtra("from", "notify");
				    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,  
				            PendingIntent.FLAG_UPDATE_CURRENT);
				    // Math.abs of the remainder keeps the index between 0 and length minus 1; for
				    // example, nextInt of -7 with five maxims gives -2, so the index is 2.
				    int maxim = Math.abs(new Random().nextInt()% TkConstants.MAXIMS.length);
					String maximString = TkConstants.MAXIMS[maxim];
					notification.setLatestEventInfo(context, "该学习了！", maximString, contentIntent);
					NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					// The id is fixed and the old notification is cancelled first, so at most one
					// reminder is shown and each alarm alerts again with a new maxim.
					notificationManager.cancel(MESSAGE_NOTIFICATION_ID);
					notificationManager.notify(MESSAGE_NOTIFICATION_ID, notification);
				} catch (Exception e) {
					// Any failure while building or posting the notification is only printed, so
					// the broadcast still finishes.
					e.printStackTrace();
				}
			}
		}
	}
}
