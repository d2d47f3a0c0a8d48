/*
 * A confirmation overlay shown from the pause screen. Yes hides this screen and the game and shows
 * the menu. No hides this screen and resumes the game. menu and game must be set through the
 * setters before either button is tapped.
 */
package com.telrelor.memorygame.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/*
 * Asks whether to leave the game: yes goes to the menu, no resumes the game.
 */
public class QuitFragment extends ScreenFragment {

	private MenuFragment menu;
	private GameFragment game;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quit, container, false);
		setButton(view, R.id.yesButton, new Runnable() {
			@Override
			public void run() {
				hide();
				// The game screen is still shown under this overlay, because PauseFragment hides
				// only itself, so it must be hidden here as well.
				game.hide();
				menu.show();
			}
		});
		setButton(view, R.id.noButton, new Runnable() {
			@Override
			public void run() {
				hide();
				game.resume();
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
}
