/*
 * Receives the scheduled reminder broadcast and posts a notification on its own channel. A tap on
 * it starts StartActivity, and auto-cancel then removes it. The channel is created on every
 * receive, and creating a channel with an existing id leaves the user's importance setting in
 * place.
 */
package com.telrelor.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalriria.android.fun4kids.animalsmemorygamelite.R;
import com.zalriria.android.fun4kids.animalsmemorygamelite.StartActivity;

/**
 * The reminder: posts a notification whose tap opens the game.
 */
public class AnimalMemoryGameBasicLiteNotification extends BroadcastReceiver {

	private static final String CHANNEL = "reminders";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL,
				context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));

		Intent start = new Intent(context, StartActivity.class);
		// NEW_TASK is needed because the activity is started from a receiver context, outside any
		// activity task.
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context, CHANNEL).setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(PendingIntent.getActivity(context, 0, start,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true).build();
		// The fixed id 0 means a newer reminder replaces one still showing instead of adding a
		// second.
		manager.notify(0, notification);
	}
}
