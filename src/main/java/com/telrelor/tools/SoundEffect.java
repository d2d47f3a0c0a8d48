package com.telrelor.tools;

import android.content.Context;
import android.media.SoundPool;

import com.telrelor.memorygame.fragments.SettingsFragment;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays short effects from raw resources, each loaded once, unless sound is switched off in
 * the settings.
 */
public class SoundEffect {

	private Context context;
	private SoundPool pool;
	private Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();

	public SoundEffect(Context context) {
		this.context = context;
		pool = new SoundPool.Builder().setMaxStreams(4).build();
		// A sound asked for before it was loaded plays as soon as it is.
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if (status == 0)
					soundPool.play(sampleId, 1, 1, 1, 0, 1);
			}
		});
	}

	public void playSound(int rawId) {
		if (!context.getSharedPreferences(App.PACKAGE_NAME, 0).getBoolean(SettingsFragment.SOUND, true))
			return;
		Integer sampleId = sounds.get(rawId);
		if (sampleId == null)
			sounds.put(rawId, pool.load(context, rawId, 1));
		else
			pool.play(sampleId, 1, 1, 1, 0, 1);
	}

	public void resetThread() {
		pool.release();
	}
}
