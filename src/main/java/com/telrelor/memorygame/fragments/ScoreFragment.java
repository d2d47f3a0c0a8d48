/*
 * The overlay shown at the end of a board. The caller sets the score and stars with setScore and
 * setStar, then calls show(isNewRecord), which fills the views and slides the screen in. The
 * buttons replay the board, return to the level list of the game's current category, or go to the
 * category screen. game, level and categoryFragment must be set before a button is tapped.
 */
package com.telrelor.memorygame.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/*
 * The end of a board: its score, its stars and a new record mark.
 */
public class ScoreFragment extends ScreenFragment {

	private MenuFragment menu;
	private GameFragment game;
	private LevelFragment level;
	private CategoryFragment categoryFragment;
	private TextView scoreText;
	private ImageView stars;
	private ImageView newRecord;
	private int score;
	private int star;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score, container, false);
		scoreText = (TextView) view.findViewById(R.id.scoreText);
		stars = (ImageView) view.findViewById(R.id.stars);
		newRecord = (ImageView) view.findViewById(R.id.newRecord);
		setButton(view, R.id.replayButton, new Runnable() {
			@Override
			public void run() {
				hide();
				game.playAgain();
			}
		});
		setButton(view, R.id.levelsButton, new Runnable() {
			@Override
			public void run() {
				hide();
				// The category total is worked out from stored scores on each tap, not kept here:
				// stored levels of 50 and 30 show 80.
				level.show(game.getCategory(), level.getTotalScoreOfCategory(game.getCategory()));
			}
		});
		setButton(view, R.id.home, new Runnable() {
			@Override
			public void run() {
				hide();
				categoryFragment.show();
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

	public void setLevel(LevelFragment level) {
		this.level = level;
	}

	public void setCategoryFragment(CategoryFragment categoryFragment) {
		this.categoryFragment = categoryFragment;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void show(boolean isNewRecord) {
		scoreText.setText("" + score);
		// star is used as an index into the four-entry STARS table, so it must lie from 0 to 3.
		stars.setImageResource(LevelFragment.STARS[star]);
		// INVISIBLE rather than GONE keeps the mark's space, so the other views stay in place
		// whether or not there is a record.
		newRecord.setVisibility(isNewRecord ? View.VISIBLE : View.INVISIBLE);
		show();
	}
}
