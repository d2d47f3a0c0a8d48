/*
 * Entry activity: records app info, creates the background music that App shares with other
 * screens, starts the splash screen and finishes so it leaves the back stack.
 */
package com.zalriria.android.fun4kids.animalsmemorygamelite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrelor.framework.SplashScreen;
import com.telrelor.tools.MusicEffect;

public class StartActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		App.setAppInfo(getBaseContext());
		
		Intent intent = new Intent();
		intent.setClass(this, SplashScreen.class);
		App.music = new MusicEffect(this, R.raw.game_background_loop);
		startActivity(intent);
		finish();
	}
}
