package com.telrelor.memorygame.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.telrelor.tools.SoundEffect;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/**
 * A screen that slides in and out with a FragmentTransaction, as AboutFragment and
 * CategoryFragment do, and whose buttons play the button effect.
 */
abstract class ScreenFragment extends Fragment {

	private FragmentTransaction ft;
	private boolean isActive = false;
	protected SoundEffect sound;

	public void setSound(SoundEffect sound) {
		this.sound = sound;
	}

	public void show() {
		isActive = true;
		ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter, R.anim.fragment_slide_top_to_bottom);
		ft.show(this);
		try {
			ft.commit();
		} catch (Exception e) {
		}
	}

	public void hide() {
		isActive = false;
		ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
		ft.hide(this);
		try {
			ft.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * True from show() to hide().
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * A tap on the button plays the button effect, then runs the action.
	 */
	protected void setButton(View view, int id, final Runnable action) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sound.playSound(App.BUTTON_EFFECT);
				action.run();
			}
		});
	}
}
