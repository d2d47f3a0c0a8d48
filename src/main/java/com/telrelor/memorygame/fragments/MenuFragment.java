/*
 * Holds the main menu screen and the references it needs: the hosting MenuActivity and the
 * category and settings screens, all given through setters. show() puts the default menu
 * background back on the scene root and then slides the screen in.
 */
package com.telrelor.memorygame.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.MenuActivity;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/*
 * The main menu. MenuActivity wires its play and settings buttons itself.
 */
public class MenuFragment extends ScreenFragment {

	private RelativeLayout root;
	private MenuActivity menuActivity;
	private CategoryFragment categoryFragment;
	private SettingsFragment settingsFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_menu, container, false);
	}

	/**
	 * The scene root, which gets the menu background on show().
	 */
	public void setRoot(RelativeLayout root) {
		this.root = root;
	}

	public void setMenuActivity(MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	public void setCategoryFragment(CategoryFragment categoryFragment) {
		this.categoryFragment = categoryFragment;
	}

	public void setSettingsFragment(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void show() {
		// setRoot must be called before the first show(). Without it, root is null here and this
		// line throws.
		root.setBackgroundResource(App.defaultBg);
		super.show();
	}
}
