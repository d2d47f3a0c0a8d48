/*
 * Unit-checks helper classes against the main looper's clock: FrameSequenceAnimationForMS stepping
 * through frames every 100 ms and how it ends or stops; RandomUniqueNumber drawing each value of a
 * range once per round; ObjectMover moving two clouds and waiting at an action; and SoundEffect
 * following the saved sound setting.
 */
package com.telrelor.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telrelor.memorygame.fragments.SettingsFragment;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Counts runs of the end and action callbacks; JUnit makes a new instance for each test, so it
	 * starts at 0 in each.
	 */
	private int ends;

	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int shown(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void frameSequence() {
		ImageView v = new ImageView(app);
		int[] f = App.chickAnimation;
		// At 100 ms per frame, the first frame shows at start and the second at 100 ms; at 200 ms
		// the base image returns and the end runnable runs once.
		FrameSequenceAnimationForMS a = new FrameSequenceAnimationForMS(v, f, 100);
		a.setBaseImg(R.drawable.icon);
		a.setEndRunnable(() -> ends++);
		a.start();
		assertEquals(f[0], shown(v));
		wait(100);
		assertEquals(f[1], shown(v));
		wait(100);
		assertEquals(R.drawable.icon, shown(v));
		assertEquals(1, ends);

		a.start();
		wait(100);
		// stop(false) freezes on the current frame, while stop() puts the base image back; neither
		// runs the end runnable, so ends is still 1 at the last check.
		a.stop(false);
		wait(500);
		assertEquals(f[1], shown(v));
		a.stop();
		assertEquals(R.drawable.icon, shown(v));

		// Looping, the animation wraps from the last frame back to f[0] at 200 ms.
		a.setInfinitive(true);
		a.start();
		wait(200);
		assertEquals(f[0], shown(v));
		wait(100);
		assertEquals(f[1], shown(v));
		a.stop();
		wait(500);
		assertEquals(1, ends);
	}

	private static Set<Integer> draw(RandomUniqueNumber r, int n) {
		Set<Integer> s = new HashSet<Integer>();
		for (int i = 0; i < n; i++)
			s.add(r.getUniqueNumber());
		return s;
	}

	@Test
	public void randomUniqueNumber() {
		// Range is 3 inclusive to 8 exclusive: five draws give each of 3 to 7 once, two more draws
		// still give two different values, and reset starts a fresh round.
		RandomUniqueNumber r = new RandomUniqueNumber(3, 8);
		Set<Integer> all = Set.of(3, 4, 5, 6, 7);
		assertEquals(all, draw(r, 5));
		assertEquals(2, draw(r, 2).size());
		r.reset();
		assertEquals(all, draw(r, 5));
	}

	@Test
	public void objectMoverWaitsAtAction() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(host);
		ImageView[] clouds = { new ImageView(host), new ImageView(host) };
		root.addView(clouds[0]);
		root.addView(clouds[1]);
		host.setContentView(root);
		Runnable[] actions = new Runnable[12];
		actions[7] = () -> ends++;
		ObjectMover m = new ObjectMover(host, clouds, new int[] { 2, 2, 1, 1, 0, 0, 1, 1, 0, 1, 0, 1 }, actions);
		// 60 dp in pixels; the expected cloud translations are multiples of it.
		float d = 60 * host.getResources().getDisplayMetrics().density;
		wait(40000);
		assertEquals(1, ends);
		assertEquals(2 * d, clouds[1].getTranslationX(), 0.1);
		// Each resumeCloud call lets the mover go on; the action at index 7 has run once before
		// resumeCloud(6) and a second time only after resumeCloud(7).
		m.resumeCloud(6);
		wait(60000);
		assertEquals(1, ends);
		assertEquals(2 * d, clouds[0].getTranslationX(), 0.1);
		m.resumeCloud(7);
		wait(60000);
		assertEquals(2, ends);
	}

	@Test
	public void soundOffPlaysNothing() throws Exception {
		App.setAppInfo(app);
		SoundEffect s = new SoundEffect(app);
		Field f = SoundEffect.class.getDeclaredField("pool");
		f.setAccessible(true);
		SoundPool pool = (SoundPool) f.get(s);
		// commit() writes the preference at once, so the next playSound already sees the new
		// value.
		app.getSharedPreferences(App.PACKAGE_NAME, 0).edit().putBoolean(SettingsFragment.SOUND, false).commit();
		s.playSound(App.BUTTON_EFFECT);
		s.playSound(App.BUTTON_EFFECT);
		assertFalse(shadowOf(pool).wasResourcePlayed(App.BUTTON_EFFECT));
		app.getSharedPreferences(App.PACKAGE_NAME, 0).edit().putBoolean(SettingsFragment.SOUND, true).commit();
		s.playSound(App.BUTTON_EFFECT);
		s.playSound(App.BUTTON_EFFECT);
		assertTrue(shadowOf(pool).wasResourcePlayed(App.BUTTON_EFFECT));
	}
}
