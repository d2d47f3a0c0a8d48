/*
 * Robolectric tests for app launch: StartActivity hands off to the splash, the splash to the menu,
 * background music follows pause, resume and the music setting, and a rating dialog shows on some
 * new-process launches. Activities are built by hand from the intents the previous screen started,
 * and the main looper is advanced explicitly to fire the splash timer. Each test first registers
 * the background track with ShadowMediaPlayer, which the music player needs before it can prepare.
 */
package com.zalriria.android.fun4kids.animalsmemorygamelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.telrelor.framework.SplashScreen;
import com.telrelor.memorygame.fragments.SettingsFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Registers the background loop's resource URI as a 60000 ms track with no preparation delay,
	 * so the shadow media player can prepare and start it.
	 */
	private static void media() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.game_background_loop),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Launches StartActivity, then the menu as its splash does. */
	public static ActivityController<MenuActivity> menu() {
		// Builds StartActivity first, as a real launch does, but builds the menu directly instead
		// of waiting out the splash timer.
		media();
		Robolectric.buildActivity(StartActivity.class).setup();
		return Robolectric.buildActivity(MenuActivity.class).setup();
	}

	/**
	 * Asserts that the activity's next started intent targets class c and returns it; if nothing
	 * was started, the intent is null and the call throws.
	 */
	private static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Reads App.music's private player field by reflection, so a null result shows that no player
	 * exists.
	 */
	private static Object player() throws Exception {
		Field f = App.music.getClass().getDeclaredField("player");
		f.setAccessible(true);
		return f.get(App.music);
	}

	@Test
	public void launch() throws Exception {
		media();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// StartActivity finishes at once after starting the splash.
		assertTrue(start.isFinishing());
		Activity splash = Robolectric.buildActivity(SplashScreen.class, next(start, SplashScreen.class)).setup().get();
		// At 1900 ms the splash has neither started the menu nor finished; after another 200 ms
		// (2100 ms in all) it has, so its delay lies in that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next(splash, MenuActivity.class)).setup().get();
		// Lets posted work run so the fragments' shown or hidden state is settled.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.getSupportFragmentManager().findFragmentById(R.id.categoryFragment).isHidden());
		assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.menuFragment).isHidden());
	}

	@Test
	public void musicFollowsResumeAndSetting() throws Exception {
		ActivityController<MenuActivity> menu = menu();
		assertNotNull(player());
		// Pausing releases the player rather than only pausing it.
		menu.pause();
		assertNull(player());
		// commit writes at once, so the following resume reads music as off.
		menu.get().getSharedPreferences(App.PACKAGE_NAME, 0).edit().putBoolean(SettingsFragment.MUSIC, false).commit();
		menu.resume();
		assertNull(player());
	}

	/**
	 * Clearing the static isAppLaunched flag makes the next menu launch count as a fresh process;
	 * passing false keeps it and acts as a return within the same process.
	 */
	private static Dialog launchMenu(boolean newProcess) throws Exception {
		Field f = MenuActivity.class.getDeclaredField("isAppLaunched");
		f.setAccessible(true);
		if (newProcess)
			f.set(null, false);
		menu();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void ratingPrompt() throws Exception {
		// A first fresh launch and a same-process launch show no prompt; the second fresh launch
		// is the first to show one.
		assertNull(launchMenu(true));
		assertNull(launchMenu(false));
		Dialog later = launchMenu(true);
		assertTrue(later.isShowing());
		later.findViewById(R.id.rate_maybe_later_button).performClick();
		assertFalse(later.isShowing());
		Dialog rate = launchMenu(true);
		// After maybe later, the next fresh launch builds a new dialog.
		assertNotSame(later, rate);
		rate.findViewById(R.id.rate_now_button).performClick();
		assertFalse(rate.isShowing());
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
		// After rate now no new dialog is created, so the latest dialog is still the one clicked.
		assertSame(rate, launchMenu(true));
	}
}
