/*
 * Shows an about screen whose text gets a font from the app's assets and black colour, and returns
 * to the menu when the home button or any spot of the root layout is tapped. Tapping plays the
 * button sound, hides this fragment and shows the menu, so setSound and setMenu must be called
 * before any tap or show().
 */
package com.telrelor.memorygame.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelor.tools.SoundEffect;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/*
 * Shows the about information.
 */
public class AboutFragment extends Fragment {

	private FragmentTransaction ft;

	private Handler handler;
	/**
	 * Set by show() and cleared by hide(), so it reports which of the two ran last, not whether
	 * the transaction committed.
	 */
	private boolean isActive = false;

	private ImageButton home;
	private RelativeLayout root;
	private SoundEffect sound;
	private MenuFragment menu;
	private TextView text;
	private Runnable homeRunnable;

	public void setSound(SoundEffect sound) {
		this.sound = sound;
	}

	public void setMenu(MenuFragment menu) {
		this.menu = menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// get needed layout view.
		View view = inflater.inflate(R.layout.fragment_about, container, false);

		// get needed font.
		Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(),
				"font/Public Gothic Vintage.ttf");

		// save relevant objects.
		home = (ImageButton) view.findViewById(R.id.home);
		root = (RelativeLayout) view.findViewById(R.id.root);
		text = (TextView) view.findViewById(R.id.textView1);

		// set view's font. 
		text.setTypeface(tf);
		// Adds 1.2 px to each line and doubles the normal spacing.
		text.setLineSpacing(1.2f, 2f);
		text.setTextColor(Color.BLACK);

		handler = new Handler();

		// Shared by the root and home views, so both taps act the same.
		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(View v) {
				/* when clicking the home button or the root layout,
				 close this view and go back to the menu. */
				sound.playSound(App.BUTTON_EFFECT);
				hide();
				// This fragment is hidden first, then the menu is shown, mirroring show(), which
				// hides the menu before revealing this fragment.
				menu.show();
			}
		};
		// listen home button and root layout's clicks.
		root.setOnClickListener(l);
		home.setOnClickListener(l);

		return view;
	}

	public void setHomeRunnable(Runnable homeRunnable) {
		this.homeRunnable = homeRunnable;
	}

	public void show() {

		// close menu view.
		menu.hide();

		// bring view.
		isActive = true;
		// Each call begins a new transaction and overwrites ft.
		ft = getFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter,
				R.anim.fragment_slide_top_to_bottom);
		ft.show(this);
		// Any exception from commit is swallowed, so the visibility change is silently skipped
		// while isActive already reads true.
		try {
			ft.commit();
		} catch (Exception e) {
		}
	}

	public void hide() {
		isActive = false;
		ft = getFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit);
		ft.hide(this);
		try {
			ft.commit();
		} catch (Exception e) {
		}
	}

	public boolean isActive() {
		return isActive;
	}
}
