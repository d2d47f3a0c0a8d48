/*
 * Checks two ways out of the menu built by LaunchTest.menu(). A back press on the categories
 * finishes the activity, starts PromotionActivity and schedules an alarm about 15 days ahead.
 * Sending that alarm's PendingIntent posts exactly one notification, which opens StartActivity.
 * The full-version button opens the full edition's store page with ACTION_VIEW.
 */
package com.telrelor.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.telrelor.promotion.PromotionActivity;
import com.zalriria.android.fun4kids.animalsmemorygamelite.LaunchTest;
import com.zalriria.android.fun4kids.animalsmemorygamelite.MenuActivity;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;
import com.zalriria.android.fun4kids.animalsmemorygamelite.StartActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void backOnCategoriesLeavesAndReminds() throws Exception {
		MenuActivity menu = LaunchTest.menu().get();
		// Taken before the back press so the alarm's delay is measured from it; the 0.01-day
		// tolerance is about 14 minutes.
		long now = System.currentTimeMillis();
		menu.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
		Intent promo = shadowOf(menu).getNextStartedActivity();
		assertEquals(PromotionActivity.class.getName(), promo.getComponent().getClassName());

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(menu.getSystemService(AlarmManager.class))
				.peekNextScheduledAlarm();
		assertEquals(15.0, (alarm.triggerAtTime - now) / (double) AlarmManager.INTERVAL_DAY, 0.01);
		// Sends the alarm's PendingIntent right away instead of waiting for it to fire; the idle
		// lets what it starts run before the notifications are read.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf(menu.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void fullVersionButtonOpensFullEditionPage() {
		MenuActivity menu = LaunchTest.menu().get();
		menu.findViewById(R.id.fullVersionButton1).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zalriria.android.fun4kids.animalsmemorygame", store.getDataString());
	}
}
