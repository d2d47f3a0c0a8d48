/*
 * Builds the level grid of one category and keeps each level's progress in the SharedPreferences
 * named App.PACKAGE_NAME, under keys like score_<category>_<level>, star_<category>_<level> and
 * unlocked_<category>_<level>. show(category, totalScore) fills the grid from App.levels. A tap on
 * an open level hides this screen and passes a zero-based index to GameFragment.show, while the
 * stored keys use one-based numbers. setMenu and setGameFragment must be called before the buttons
 * are used. Other screens read scores through getScore and getTotalScoreOfCategory and write
 * progress with setScore and setUnLocked.
 */
package com.telrelor.memorygame.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/*
 * The level list of one category. Keeps each level's best score and stars and whether it is
 * open; levels are counted from 1 and level 1 is always open.
 */
public class LevelFragment extends ScreenFragment {

	/**
	 * Indexed by a star count from 0 to 3; ScoreFragment also picks its star image from this
	 * table.
	 */
	static final int[] STARS = { R.drawable.stars_0, R.drawable.stars_1, R.drawable.stars_2, R.drawable.stars_3 };

	private MenuFragment menu;
	private GameFragment gameFragment;
	private GridLayout levelList;
	private TextView totalScore;
	private int category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_level, container, false);
		levelList = (GridLayout) view.findViewById(R.id.levelList);
		totalScore = (TextView) view.findViewById(R.id.totalScore);
		setButton(view, R.id.home, new Runnable() {
			@Override
			public void run() {
				hide();
				menu.show();
			}
		});
		return view;
	}

	public void setMenu(MenuFragment menu) {
		this.menu = menu;
	}

	public void setGameFragment(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	/**
	 * A button per level with its number, and its stars when open or a lock when closed.
	 */
	public void show(final int category, int totalScore) {
		this.category = category;
		this.totalScore.setText(getString(R.string.total_score, totalScore));
		// Clears the grid first, so showing the screen again or for another category does not add
		// a second set of buttons.
		levelList.removeAllViews();
		for (int i = 0; i < App.levels.length; i++) {
			// level is zero-based, and level + 1 is the number shown and used in the keys: i = 2
			// shows "3" and reads star_<category>_3.
			final int level = i;
			Button button = new Button(getActivity());
			button.setBackgroundResource(R.drawable.level_button);
			button.setText("" + (level + 1));
			if (isUnlocked(category, level + 1)) {
				// A level that was never scored reads 0 and gets the no-star image.
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, STARS[getPreferences().getInt(
						"star_" + category + "_" + (level + 1), 0)]);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sound.playSound(App.BUTTON_EFFECT);
						hide();
						gameFragment.show(category, level);
					}
				});
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.lock);
			}
			levelList.addView(button);
		}
		show();
	}

	public int getCategory() {
		return category;
	}

	private SharedPreferences getPreferences() {
		return getActivity().getSharedPreferences(App.PACKAGE_NAME, 0);
	}

	public int getScore(int category, int level) {
		return getPreferences().getInt("score_" + category + "_" + level, 0);
	}

	/**
	 * Keeps the better score and the better stars of the level.
	 */
	public void setScore(int category, int level, int star, int score) {
		SharedPreferences prefs = getPreferences();
		// The shared key suffix: category 1, level 3 gives "_1_3", so the keys are score_1_3 and
		// star_1_3.
		String key = "_" + category + "_" + level;
		// Both maxima go into one commit, so a worse replay never lowers the record: a stored 80
		// and a new 60 keep 80.
		prefs.edit().putInt("score" + key, Math.max(score, prefs.getInt("score" + key, 0)))
				.putInt("star" + key, Math.max(star, prefs.getInt("star" + key, 0))).commit();
	}

	public void setUnLocked(int category, int level) {
		getPreferences().edit().putBoolean("unlocked_" + category + "_" + level, true).commit();
	}

	private boolean isUnlocked(int category, int level) {
		// Level 1 counts as open without any stored flag.
		return level == 1 || getPreferences().getBoolean("unlocked_" + category + "_" + level, false);
	}

	public int getTotalScoreOfCategory(int category) {
		int total = 0;
		// Sums the one-based levels 1 to App.levels.length; levels never scored add 0.
		for (int level = 1; level <= App.levels.length; level++)
			total += getScore(category, level);
		return total;
	}

	public int getUnlockedLevelCount(int category) {
		int count = 0;
		for (int level = 1; level <= App.levels.length; level++)
			if (isUnlocked(category, level))
				count++;
		return count;
	}
}
