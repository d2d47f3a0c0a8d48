package com.telrelor.promotion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telrelor.framework.R;

/**
 * Stand-in for the maker's promotion of its other games, shown when the player leaves: one
 * placeholder view; a tap or Back closes it.
 */
public class PromotionActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView view = new ImageView(this);
		view.setImageResource(R.drawable.promotion);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(view);
	}
}
