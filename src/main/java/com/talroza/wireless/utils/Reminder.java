/*
 * Schedules one daily wake-up broadcast to ReminderAlarm at a stored hour and minute, keeping
 * hour, minute and an enable flag as global persisted strings. init and resetOnBoot re-register
 * the alarm from stored values, and init also installs a 10:30 default when the flag was never
 * written. setupReminder registers and saves; cancelReminder unregisters and writes "false". Every
 * alarm call builds the same PendingIntent, so a later cancel matches the registered alarm.
 */
package com.talroza.wireless.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.talroza.wireless.broadcastreciever.ReminderAlarm;
import com.talroza.wireless.common.ConfigManager;

import java.util.Calendar;

public class Reminder {
	/**
	 * Action on the alarm intent; it is part of the PendingIntent identity, so schedule and cancel
	 * must keep it equal.
	 */
	public final static String REMINDER_ALARM= "cn.taokeonline.wireless.REMINDER_ALARM";
	private static Reminder sInstance;
	
	private final int DEFAULT_HOUR = 10;
	private final int DEFAULT_MIN = 30;
	
	private Reminder() {
		
	}
	
	public static Reminder getInstance() {
		if (sInstance == null) {
			sInstance = new Reminder();
		}
		return sInstance;
	}
	
	/**
	 * Three cases on the flag: "true" reschedules the saved time, a missing or other value
	 * registers 10:30 as first use, and "false" does nothing.
	 */
	public void init() {
		if ("true".equals(PersistentUtil.getGlobalValue("SHAREDPREF_REMINDER_ENABLE"))) {
			resetCurrentReminder();
		} else if(!"false".equals(PersistentUtil.getGlobalValue("SHAREDPREF_REMINDER_ENABLE"))) {
			// 首次使用，自动注册提醒
			setDefaultReminder();
		}
	}
	
	/**
	 * Alarms do not survive a reboot, so this re-registers only when the user had enabled them;
	 * unlike init it never creates a default.
	 */
	public void resetOnBoot() {
		if ("true".equals(PersistentUtil.getGlobalValue("SHAREDPREF_REMINDER_ENABLE"))) {
			resetCurrentReminder();
		}
	}
	
	/**
	 * Reports true whenever the flag is not "false", including before it was ever written.
	 */
	public boolean isReminderActive() {
		return !"false".equals(PersistentUtil.getGlobalValue("SHAREDPREF_REMINDER_ENABLE"));
	}
	
	public void resetCurrentReminder() {
		int h = getRemindHour();
		int m = getRemindMin();
		Calendar calendar = timePicker(h, m);
		// Pads to two digits, so 7:05 is stored as "07" and "05"; setDefaultReminder stores "10"
		// and "30" unpadded, and both forms parse back through Integer.valueOf.
		setupReminder(String.format("%02d", h), String.format("%02d", m), calendar.getTimeInMillis());
	}
	
	public void setDefaultReminder() {
		Calendar calendar = timePicker(DEFAULT_HOUR, DEFAULT_MIN);
		setupReminder(String.valueOf(DEFAULT_HOUR), String.valueOf(DEFAULT_MIN), calendar.getTimeInMillis());
	}
	
	public void setupReminder(String h, String m, long mills) {
		LogUtil.log("setupReminder " + h + ":" + m);
		AlarmManager am = (AlarmManager)ConfigManager.getInstance().getContext().getSystemService(ConfigManager.getInstance().getContext().ALARM_SERVICE);
		PendingIntent senderPI = getRemindIntent();
		
		// RTC_WAKEUP wakes the device at the wall-clock time, and the alarm repeats every
		// INTERVAL_DAY from the first trigger.
		am.setRepeating(AlarmManager.RTC_WAKEUP, mills, AlarmManager.INTERVAL_DAY, senderPI);
		PersistentUtil.setGlobalValue("SHAREDPREF_REMINDER_HOUR", h);
		PersistentUtil.setGlobalValue("SHAREDPREF_REMINDER_MIN", m);
		PersistentUtil.setGlobalValue("SHAREDPREF_REMINDER_ENABLE", "true");
	}
	
	public void cancelReminder() {
		LogUtil.log("cancelReminder ");
		AlarmManager am = (AlarmManager)ConfigManager.getInstance().getContext().getSystemService(ConfigManager.getInstance().getContext().ALARM_SERVICE);
		am.cancel(getRemindIntent());
		PersistentUtil.setGlobalValue("SHAREDPREF_REMINDER_ENABLE", "false");
	}
	
	
	private PendingIntent getRemindIntent() {
		Intent intent = new Intent(ConfigManager.getInstance().getContext(), ReminderAlarm.class);
		intent.setAction(REMINDER_ALARM);
		// Request code 1 and flags 0 return the same PendingIntent on each call, which lets
		// cancelReminder remove the alarm set by setupReminder.
		PendingIntent senderPI = PendingIntent.getBroadcast(ConfigManager.getInstance().getContext(), 1, intent, 0);
		return senderPI;
	}
	
	public int getRemindHour() {
		String hour = PersistentUtil.getGlobalValue("SHAREDPREF_REMINDER_HOUR");
		// Falls back to the default when nothing is stored; a non-numeric stored value would throw
		// NumberFormatException.
		return TkTextUtil.isNullOrEmpty(hour) ? DEFAULT_HOUR : Integer.valueOf(hour);
	}
	
	public int getRemindMin() {
		String min = PersistentUtil.getGlobalValue("SHAREDPREF_REMINDER_MIN");
		return TkTextUtil.isNullOrEmpty(min) ? DEFAULT_MIN : Integer.valueOf(min);
	}
	
	/** 获取提醒时间 */
	public Calendar timePicker(int hourOfDay ,int minute){

		// 设置提醒时间
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		
		// 如果选择的时间已经过去了，从明天开始
		if(c.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
			c.add(Calendar.DAY_OF_MONTH,1);
		}
		return c;
	}

}
