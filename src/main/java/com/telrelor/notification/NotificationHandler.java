package com.telrelor.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules a reminder broadcast some days ahead.
 */
public class NotificationHandler {

	/**
	 * Sets an alarm days from now that broadcasts to the receiver; an earlier one with the same
	 * id is replaced.
	 */
	public void createScheduledNotification(Context context, int id, int days, Class<?> receiver) {
		PendingIntent operation = PendingIntent.getBroadcast(context, id, new Intent(context, receiver),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + days * AlarmManager.INTERVAL_DAY,
				operation);
	}
}
