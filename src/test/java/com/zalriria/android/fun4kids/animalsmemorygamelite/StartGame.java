/*
 * Renders the launch path at an 800x480 dp landscape size with native graphics, so views really
 * draw, and writes the splash and menu screens as PNG files. The splash waits out its 2 s timer
 * before the menu is built from the intent it started.
 */
package com.zalriria.android.fun4kids.animalsmemorygamelite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telrelor.framework.SplashScreen;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: Robolectric plays the device. Launches StartActivity, follows the activities it
 * starts through the splash to the menu, and saves each screen as target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartGame {

	@Test
	public void start() throws Exception {
		// Without media info for this URI the shadow media player cannot prepare the background
		// track.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
				+ "/" + R.raw.game_background_loop), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Activity splash = Robolectric.buildActivity(SplashScreen.class, shadowOf(start).getNextStartedActivity())
				.setup().get();
		save(splash, "splash");
		// Two seconds lets the splash timer fire and start the menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		// One more second lets the menu finish its posted layout work before the capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(menu, "menu");
	}

	private static void save(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so it covers the whole window.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or opening the file fails; PNG is lossless, so the quality value 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png from " + activity.getClass().getSimpleName());
	}
}
