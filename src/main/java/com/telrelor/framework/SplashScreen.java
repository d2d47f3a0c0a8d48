package com.telrelor.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrelor.tools.Task;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;

/**
 * Shows the splash for about two seconds, then opens the menu activity and finishes, so Back
 * from the menu never returns here.
 */
public class SplashScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Runnable openMenu = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClassName(SplashScreen.this, App.PACKAGE_NAME + ".MenuActivity");
				startActivity(intent);
				finish();
			}
		};
		new Task(openMenu, 0, 2000).execute1Time();
	}
}
