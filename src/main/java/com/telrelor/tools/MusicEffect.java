/*
 * Wraps one looping MediaPlayer for a raw resource: play() creates it and stop() releases it. The
 * application context is kept, so the player does not hold on to an activity.
 */
package com.telrelor.tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.telrelor.memorygame.fragments.SettingsFragment;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;

/**
 * Loops the background music unless music is switched off in the settings.
 */
public class MusicEffect {

	private Context context;
	private int rawId;
	private MediaPlayer player;

	public MusicEffect(Context context, int rawId) {
		this.context = context.getApplicationContext();
		this.rawId = rawId;
	}

	public void play() {
		// A second play() while playing does nothing, and a MUSIC flag that was never stored
		// counts as on.
		if (player != null
				|| !context.getSharedPreferences(App.PACKAGE_NAME, 0).getBoolean(SettingsFragment.MUSIC, true))
			return;
		player = MediaPlayer.create(context, rawId);
		player.setLooping(true);
		player.start();
	}

	public void stop() {
		if (player != null) {
			// Releasing the player and setting it to null lets the next play() create a fresh one.
			player.stop();
			player.release();
			player = null;
		}
	}
}
