/*
 * Shows and flips the music and sound switches. Both are booleans that count as on when never
 * stored. MusicEffect and SoundEffect read the same keys, so a sound change applies at the next
 * effect. One listener serves all four buttons and tells them apart by identity. The about and
 * close buttons both hide the screen, and only about then opens AboutFragment. show() reloads the
 * switch images from storage before sliding in.
 */
package com.telrelor.memorygame.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/*
 * Music and sound switches, kept in the preferences named App.PACKAGE_NAME, and the way to the
 * about page.
 */
public class SettingsFragment extends ScreenFragment {

	/**
	 * Public preference keys, so the music and sound players read the same values this screen
	 * writes.
	 */
	public static final String MUSIC = "music";
	public static final String SOUND = "sound";

	private AboutFragment about;
	private ImageButton musicButton;
	private ImageButton soundButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		musicButton = (ImageButton) view.findViewById(R.id.musicButton);
		soundButton = (ImageButton) view.findViewById(R.id.soundButton);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == musicButton) {
					boolean on = toggle(MUSIC);
					// Music changes at once: on starts the shared player and off stops and
					// releases it. When App.music is null, only the stored flag changes.
					if (App.music != null) {
						if (on)
							App.music.play();
						else
							App.music.stop();
					}
				} else if (v == soundButton) {
					toggle(SOUND);
				} else {
					hide();
					if (v.getId() == R.id.aboutButton)
						about.show();
				}
			}
		};
		musicButton.setOnClickListener(listener);
		soundButton.setOnClickListener(listener);
		view.findViewById(R.id.aboutButton).setOnClickListener(listener);
		view.findViewById(R.id.closeButton).setOnClickListener(listener);
		return view;
	}

	public void setAbout(AboutFragment about) {
		this.about = about;
	}

	/**
	 * Switches the setting and shows it; returns whether it is now on.
	 */
	private boolean toggle(String key) {
		SharedPreferences prefs = getActivity().getSharedPreferences(App.PACKAGE_NAME, 0);
		// The default of true matches showStates and the players, so the first tap on a switch
		// that was never set stores false.
		boolean on = !prefs.getBoolean(key, true);
		// commit returns after the change is saved, so showStates reads the new value.
		prefs.edit().putBoolean(key, on).commit();
		showStates();
		return on;
	}

	private void showStates() {
		SharedPreferences prefs = getActivity().getSharedPreferences(App.PACKAGE_NAME, 0);
		musicButton.setImageResource(prefs.getBoolean(MUSIC, true) ? R.drawable.music_on : R.drawable.music_off);
		soundButton.setImageResource(prefs.getBoolean(SOUND, true) ? R.drawable.sound_on : R.drawable.sound_off);
	}

	@Override
	public void show() {
		showStates();
		super.show();
	}
}
