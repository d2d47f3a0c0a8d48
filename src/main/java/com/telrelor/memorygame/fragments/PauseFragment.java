/*
 * A pause overlay whose two buttons hide it and then either resume the game or open the quit
 * question. game and quitFragment must be set through the setters before a tap. setButton plays
 * the button effect first, so the sound must be set as well.
 */
package com.telrelor.memorygame.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/*
 * The paused game: resume it, or go to the quit question.
 */
public class PauseFragment extends ScreenFragment {

	private MenuFragment menu;
	private GameFragment game;
	private QuitFragment quitFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pause, container, false);
		setButton(view, R.id.resumeButton, new Runnable() {
			@Override
			public void run() {
				// Hides itself first, so the pause screen slides out while the game or the quit
				// screen takes over.
				hide();
				game.resume();
			}
		});
		setButton(view, R.id.quitButton, new Runnable() {
			@Override
			public void run() {
				hide();
				quitFragment.show();
			}
		});
		return view;
	}

	public void setMenu(MenuFragment menu) {
		this.menu = menu;
	}

	public void setGame(GameFragment game) {
		this.game = game;
	}

	public void setQuitFragment(QuitFragment quitFragment) {
		this.quitFragment = quitFragment;
	}
}
