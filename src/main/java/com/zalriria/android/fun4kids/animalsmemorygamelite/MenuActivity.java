/*
 * Hosts the whole game as one full-screen activity: it looks up the fragments declared in the
 * layout, hides the other screens, and ends onCreate by showing the category screen. Through
 * setters it gives the fragments references to one another, to one shared sound player and, for
 * two of them, to itself. It also owns the scenery views with public show and hide methods,
 * looping leaf and candy frame animations, and a cloud mover that hands off to a one-shot dog
 * animation. Each creation counts launches in preferences to decide whether to offer a rating
 * dialog, lifecycle callbacks play and stop the shared background music, and the back button
 * checks visible screens in a fixed order.
 */
package com.zalriria.android.fun4kids.animalsmemorygamelite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrelor.memorygame.fragments.AboutFragment;
import com.telrelor.memorygame.fragments.AnimationFragment;
import com.telrelor.memorygame.fragments.CategoryFragment;
import com.telrelor.memorygame.fragments.GameFragment;
import com.telrelor.memorygame.fragments.LevelFragment;
import com.telrelor.memorygame.fragments.MenuFragment;
import com.telrelor.memorygame.fragments.PauseFragment;
import com.telrelor.memorygame.fragments.QuitFragment;
import com.telrelor.memorygame.fragments.ScoreFragment;
import com.telrelor.memorygame.fragments.SettingsFragment;
import com.telrelor.notification.NotificationHandler;
import com.telrelor.promotion.PromotionActivity;
import com.telrelor.tools.AnimalMemoryGameBasicLiteNotification;
import com.telrelor.tools.FrameSequenceAnimationForMS;
import com.telrelor.tools.ObjectMover;
import com.telrelor.tools.SoundEffect;

public class MenuActivity extends FragmentActivity{

	/**
	 * Static, so it survives activity recreation within the process; set true at the end of the
	 * first onCreate, so the rating dialog can only appear on that first creation.
	 */
	private static boolean isAppLaunched = false;
	/**
	 * Set back to true in every onResume; onPause records a screen to restore only while this is
	 * false.
	 */
	private static boolean isBackButtonPressed = true;
	/**
	 * Screen to reopen on the next onResume: 1 is the game, 2 is the level screen, -1 none; reset
	 * after each resume so a saved screen is reopened at most once.
	 */
	private static int lastFragment = 0;
	/**
	 * Category and level captured by onPause for that restore; the level is only used when
	 * reopening the game.
	 */
	private static int lastLevel = 0;
	private static int lastCategory = 0;
	
	private CategoryFragment categoryFragment;
	private LevelFragment levelFragment;	
	private MenuFragment menuFragment;
	private SettingsFragment settingsFragment;
	private GameFragment gameFragment;
	private ScoreFragment scoreFragment;
	private QuitFragment quitFragment;
	private AnimationFragment animation;
	private PauseFragment pauseFragment;
	private AboutFragment about;
	
	private FrameSequenceAnimationForMS rightBottomLeafAnimation;
	private FrameSequenceAnimationForMS rightTopLeafAnimation;
	private FrameSequenceAnimationForMS leftTopLeafAnimation;
	private FrameSequenceAnimationForMS leftBottomLeafAnimation;
	private FrameSequenceAnimationForMS dogAnimation;
	private FrameSequenceAnimationForMS candyAnimation;
	
	private ImageView leftBottomLeaf;
	private ImageView leftTopLeaf;
	private ImageView rightBottomLeaf;
	private ImageView rightTopLeaf;
	private ImageButton settingsButton;
	private ImageButton playButton;
	private ImageView plaine;
	private ImageView dog;
	private ImageView candy;
	private ImageView candyBg;	
	
	private ImageView fish1;
	private ImageView fish2;
	private ImageView fish3;
	private ImageView fish4;
	
	private ImageView cloud1;
	private ImageView cloud2;
	private ImageView duckLeft;
	private ImageView duckRight;
	private ImageView plaineLeft;
	private ImageView plaineRight;
	
	private RelativeLayout root;
	
	/**
	 * Views driven by cloudMover, the two clouds in this order.
	 */
	private ImageView[] moveableObjects;
	private ObjectMover cloudMover;
	
	private FragmentManager fm;
	private FragmentTransaction ft;
	
	private Animation rotate;
	
    private NotificationHandler notification;
    
    
	/**
	 * One SoundEffect handed to most fragments in onCreate and reset in onDestroy.
	 */
	SoundEffect sound;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_menu);
		
		// The fragments come from the layout, so they exist right after setContentView and are
		// looked up by id rather than added by a transaction.
		fm = getSupportFragmentManager();
		settingsFragment = (SettingsFragment)fm.findFragmentById(R.id.settingsFragment);
		categoryFragment = (CategoryFragment)fm.findFragmentById(R.id.categoryFragment);
		levelFragment = (LevelFragment)fm.findFragmentById(R.id.levelFragment);
		menuFragment = (MenuFragment)fm.findFragmentById(R.id.menuFragment);
		gameFragment = (GameFragment)fm.findFragmentById(R.id.gameFragment);
		scoreFragment = (ScoreFragment)fm.findFragmentById(R.id.scoreFragment);
		quitFragment = (QuitFragment)fm.findFragmentById(R.id.quitFragment);
		animation = (AnimationFragment)fm.findFragmentById(R.id.animationFragment);
		pauseFragment = (PauseFragment)fm.findFragmentById(R.id.pauseFragment);
		about = (AboutFragment)fm.findFragmentById(R.id.aboutFragment);
		
		leftBottomLeaf = (ImageView)findViewById(R.id.leftBottomLeaf);
		leftTopLeaf = (ImageView)findViewById(R.id.leftTopLeaf);
		rightBottomLeaf = (ImageView)findViewById(R.id.rightBottomLeaf);
		rightTopLeaf = (ImageView)findViewById(R.id.rightTopLeaf);
		
		cloud1 = (ImageView)findViewById(R.id.cloud1);
		cloud2 = (ImageView)findViewById(R.id.cloud2);
		
		fish1 = (ImageView)findViewById(R.id.fish1);
		fish2 = (ImageView)findViewById(R.id.fish2);
		fish3 = (ImageView)findViewById(R.id.fish3);
		fish4 = (ImageView)findViewById(R.id.fish4);
		
		plaine = (ImageView)findViewById(R.id.plaine);
		dog = (ImageView)findViewById(R.id.dog);
		candy = (ImageView)findViewById(R.id.candy);
		candyBg = (ImageView)findViewById(R.id.candyBg);
		duckLeft = (ImageView)findViewById(R.id.duckLeft);
		duckRight = (ImageView)findViewById(R.id.duckRight);
		plaineLeft = (ImageView)findViewById(R.id.plaineLeft);
		plaineRight = (ImageView)findViewById(R.id.plaineRight);
		
		settingsButton = (ImageButton)findViewById(R.id.settingsButton);
		playButton = (ImageButton)findViewById(R.id.playButton);
		
		root = (RelativeLayout)findViewById(R.id.root);
		
		categoryFragment.setRoot(root);
		menuFragment.setRoot(root);
		
		// The animation fragment is not hidden here, and the menu is hidden only at the end of
		// onCreate.
		settingsFragment.hide();		
		levelFragment.hide();
		scoreFragment.hide();
		gameFragment.hide();
		pauseFragment.hide();
		quitFragment.hide();
		about.hide();
		
		// Links are set only after every lookup above has run, so each setter receives a fragment
		// found in the layout.
		categoryFragment.setMenu(menuFragment);
		categoryFragment.setLevels(levelFragment);
		categoryFragment.setMenuActivity(this);		
		menuFragment.setMenuActivity(this);		
		levelFragment.setMenu(menuFragment);		
		levelFragment.setGameFragment(gameFragment);
		
		menuFragment.setCategoryFragment(categoryFragment);
		menuFragment.setSettingsFragment(settingsFragment);
		
		gameFragment.setAnimation(animation);
		gameFragment.setMenu(menuFragment);
		gameFragment.setScoreScreen(scoreFragment);
		gameFragment.setPauseFragment(pauseFragment);
		
		scoreFragment.setMenu(menuFragment);
		scoreFragment.setGame(gameFragment);
		scoreFragment.setLevel(levelFragment);
		
		pauseFragment.setMenu(menuFragment);
		pauseFragment.setGame(gameFragment);
		pauseFragment.setQuitFragment(quitFragment);
		
		settingsFragment.setAbout(about);
		
		quitFragment.setMenu(menuFragment);
		quitFragment.setGame(gameFragment);
		
		animation.setGameFragment(gameFragment);
		gameFragment.setLevelFragment(levelFragment);
		
		// The four leaf animations are set to loop, while the dog animation runs once per start.
		leftBottomLeafAnimation = new FrameSequenceAnimationForMS(leftBottomLeaf, App.ANIMATION_LEFT_BOTTOM_LEAF, 1300);
		leftBottomLeafAnimation.setInfinitive(true);
		
		leftTopLeafAnimation = new FrameSequenceAnimationForMS(leftTopLeaf, App.ANIMATION_LEFT_TOP_LEAF, 1600);
		leftTopLeafAnimation.setInfinitive(true);
		
		rightBottomLeafAnimation = new FrameSequenceAnimationForMS(rightBottomLeaf, App.ANIMATION_RIGHT_BOTTOM_LEAF, 1500);
		rightBottomLeafAnimation.setInfinitive(true);
		
		rightTopLeafAnimation = new FrameSequenceAnimationForMS(rightTopLeaf, App.ANIMATION_RIGHT_TOP_BOTTOM_LEAF, 1400);
		rightTopLeafAnimation.setInfinitive(true);
		
		dogAnimation = new FrameSequenceAnimationForMS(dog, App.chickAnimation, 100);
		dogAnimation.setInfinitive(false);
		
		moveableObjects = new ImageView[2];
		moveableObjects[0] = cloud1;
		moveableObjects[1] = cloud2;
		
		// movement steps for the cloud mover; step 7 triggers the dog animation
		int [] directions = {2,2,1,1,0,0,1,1,0,1,0,1};
		
		// Run by the cloud mover through slot 7 of runnables.
		Runnable dogRunnable = new Runnable() {
			@Override
			public void run() {
				dogAnimation.start();
			}
		};
		
		// Used as the dog animation's end runnable, so once the single dog run finishes, control
		// goes back to the mover through resumeCloud(7).
		final Runnable dogAnimationRunnable = new Runnable() {
			@Override
			public void run() {
				cloudMover.resumeCloud(7);
			}
		};
		
		dogAnimation.setEndRunnable(dogAnimationRunnable);		
		
		// Same length as directions; only slot 7 is filled and the others stay null.
		Runnable [] runnables = new Runnable[12];
		runnables[7] = dogRunnable;
		
		cloudMover = new ObjectMover(getBaseContext(), moveableObjects, directions, runnables);				
	
		about.setMenu(menuFragment);			
		
		
		// sound related initilizations
		sound = new SoundEffect(this);
		scoreFragment.setSound(sound);
		gameFragment.setSound(sound);
		levelFragment.setSound(sound);
		categoryFragment.setSound(sound);
		quitFragment.setSound(sound);
		pauseFragment.setSound(sound);
		menuFragment.setSound(sound);
		about.setSound(sound);
		
		// Scenery starts hidden; hideCandy runs here before candyAnimation is created below, which
		// is why it checks for null.
		hideFishes();
		hideDog();		
		hidePlaine();
		hideCandy();
		hideLeafs();
		hidePlaines();
		hideDucks();
		
		initListeners();

		
		
		candyAnimation = new FrameSequenceAnimationForMS(candy, App.candyAnimation, App.candyAnimationDurations);
		candyAnimation.setInfinitive(true);
		
		rotate =  AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely);
		
		/*
		 * RATER
		 */
		
		
		
		SharedPreferences prefs = getSharedPreferences(App.PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// The count is incremented and committed before the check, so the first creation ever sees
		// 1 and the second sees 2, the first value that can show the dialog.
		long launch_count = prefs.getLong("launch_count", 0);
		boolean flag = prefs.getBoolean("dontshowagain", false);
		
		
		launch_count += 1;
		editor.putLong("launch_count", launch_count);
		editor.commit();
		
		setDogCapBottom();		

		// Shown only on the first creation in a process, from the second launch on, until Rate now
		// stores dontshowagain; Maybe later leaves the flag unset so the dialog can come back on a
		// later launch.
		if (!isAppLaunched && launch_count >= 2 && !flag) {
			showRating();
		}
		
		scoreFragment.setCategoryFragment(categoryFragment);
		categoryFragment.setSettingsFragment(settingsFragment);
		
		// Startup lands on the category screen, not the main menu.
		menuFragment.setMenuVisibility(false);
		menuFragment.hide();
		categoryFragment.show();
				
		isAppLaunched = true;
	}
	
	/**
	 * Builds a new untitled dialog from the rate layout on each call; the app name is looked up by
	 * resource name in this package.
	 */
	private void showRating(){
		final Dialog dialog = new Dialog(this);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rate_fun4kids);
		dialog.setCancelable(false);
		
		Resources appR = getResources();
		
		final String APP_TITLE = appR.getText(appR.getIdentifier("app_name", "string", 
				getPackageName())).toString();  
		
		ImageButton rateNowButton = (ImageButton)dialog.findViewById(R.id.rate_now_button);
		ImageButton rateLaterButton = (ImageButton)dialog.findViewById(R.id.rate_maybe_later_button);
		
		
		
		setTitle("Rate " + APP_TITLE);
		
		rateNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences prefs = getSharedPreferences(App.PACKAGE_NAME, Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = prefs.edit();
				
				// Opens the app's store page through a market URI, then saves the flag so the
				// dialog is not offered again.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.PACKAGE_NAME)));
				
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				
				
				dialog.dismiss();
			}
			
		});
		
		rateLaterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the dialog without touching preferences.
				dialog.dismiss();	
			}
		});
		
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * Sets the dog's y to 78 dp above the display's bottom edge by editing its absolute layout
	 * params in place: at density 1.5 the offset is 117 px, so on an 800 px tall screen y becomes
	 * 683. The dog's parent must be an AbsoluteLayout, or the cast fails.
	 */
	public void setDogCapBottom(){
	      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 

	      int screenHeight = display.getHeight();  // deprecated	
	      
	      
	      AbsoluteLayout.LayoutParams vp =  (AbsoluteLayout.LayoutParams) dog.getLayoutParams();      
	      
	      int dipValue = 78;

	      Resources r = getResources();
	      
	      float pix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
	      
	      int bottom = screenHeight - (int)pix;
	      
	      vp.y = bottom;
	      

	}
	
	
	public void showPlaines(){
		plaineLeft.setVisibility(View.VISIBLE);
		plaineRight.setVisibility(View.VISIBLE);
	}
	
	public void hidePlaines(){
		plaineLeft.setVisibility(View.INVISIBLE);
		plaineRight.setVisibility(View.INVISIBLE);
	}
	
	public void showDucks(){
		duckLeft.setVisibility(View.VISIBLE);
		duckRight.setVisibility(View.VISIBLE);
	}
	
	public void hideDucks(){
		duckLeft.setVisibility(View.INVISIBLE);
		duckRight.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Starts the frame animation and the rotation before making both views visible; hideCandy
	 * undoes both.
	 */
	public void showCandy(){
		
		
		candyAnimation.start();
		candyBg.startAnimation(rotate);
		candy.setVisibility(View.VISIBLE);
		candyBg.setVisibility(View.VISIBLE);
	}
	
	public void hideCandy(){
		if(candyAnimation != null)
			candyAnimation.stop();
		
		// Clears the rotation so the hidden background does not keep spinning.
		candyBg.clearAnimation();		
		candy.setVisibility(View.INVISIBLE);
		candyBg.setVisibility(View.INVISIBLE);
	}
	
	public void hideFishes(){
		fish1.setVisibility(View.INVISIBLE);
		fish2.setVisibility(View.INVISIBLE);
		fish3.setVisibility(View.INVISIBLE);
		fish4.setVisibility(View.INVISIBLE);
		
	}
	
	public void showFishes(){
		fish1.setVisibility(View.VISIBLE);
		fish2.setVisibility(View.VISIBLE);
		fish3.setVisibility(View.VISIBLE);
		fish4.setVisibility(View.VISIBLE);
		
	}
	
	public void hidePlaine(){
		plaine.setVisibility(View.INVISIBLE);
	}
	
	public void showPlaine(){
		plaine.setVisibility(View.VISIBLE);
	}	
	
	public void hideDog(){
		dog.setVisibility(View.INVISIBLE);
	}
	
	public void showDog(){		
		dog.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The plaine view follows the clouds: hiding or showing the clouds does the same to it.
	 */
	public void hideClouds(){
		cloud1.setVisibility(View.INVISIBLE);
		cloud2.setVisibility(View.INVISIBLE);
		hidePlaine();
	}
	
	public void showClouds(){
		cloud1.setVisibility(View.VISIBLE);
		cloud2.setVisibility(View.VISIBLE);
		plaine.setVisibility(View.VISIBLE);
	}
	
	public void hideLeafs(){
		leftBottomLeaf.setVisibility(View.INVISIBLE);
		leftTopLeaf.setVisibility(View.INVISIBLE);
		rightBottomLeaf.setVisibility(View.INVISIBLE);
		rightTopLeaf.setVisibility(View.INVISIBLE);
	}
	
	public void showLeafs(){
		leftBottomLeaf.setVisibility(View.VISIBLE);
		leftTopLeaf.setVisibility(View.VISIBLE);
		rightBottomLeaf.setVisibility(View.VISIBLE);
		rightTopLeaf.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Music plays on every resume. A screen saved by onPause is reopened here: the game at its
	 * category and level, or the level screen with that category's total score; the saved state is
	 * then cleared.
	 */
	@Override
	public void onResume(){		
		if(App.music != null)
			App.music.play();
		
		if(!isBackButtonPressed){
			if(lastFragment == 1){
				gameFragment.show(lastCategory, lastLevel);				
			} else if (lastFragment == 2) {				
				levelFragment.show(lastCategory, levelFragment.getTotalScoreOfCategory(lastCategory));
			}
		}
		
		lastFragment = -1;
		isBackButtonPressed = true;
		
		super.onResume();
	}
	
	@Override
	public void onStop(){	
		if(App.music != null)
			App.music.stop();
		
		super.onStop();
	}
	
	/**
	 * The game is checked first, so a running game wins over a visible level screen; nothing is
	 * saved while isBackButtonPressed is true.
	 */
	@Override
	public void onPause(){
		if(App.music != null)
			App.music.stop();
		
		if(gameFragment.isGameActive() && !isBackButtonPressed){
			lastCategory = gameFragment.getCategory();
			lastLevel = gameFragment.getGameLevel();
			lastFragment = 1;
		}
		else if( !levelFragment.isHidden() && !isBackButtonPressed){
			lastCategory = levelFragment.getCategory();
			lastFragment = 2;
		}
		
		super.onPause();
	}
	
	/**
	 * Stops the shared music and resets the shared sound player's thread as the activity is
	 * destroyed.
	 */
	@Override
	public void onDestroy(){
		if(App.music != null)
			App.music.stop();
		sound.resetThread();
		super.onDestroy();
	}

	
	/**
	 * Checks screens in a fixed order and handles only the first match: a running game returns to
	 * the last level screen, pause leads to the quit prompt, and quit, settings, level, score and
	 * about return to the main menu.
	 */
	@Override
	public void onBackPressed(){
		if(gameFragment.isGameActive()){
			gameFragment.hide();
			categoryFragment.showLastLevel();
		} else if(pauseFragment.isActive()){
			pauseFragment.hide();
			quitFragment.show();
		} else if(quitFragment.isActive()){
			quitFragment.hide();
			menuFragment.show();
		} else if(!settingsFragment.isHidden()) {
			
			settingsFragment.hide();
			menuFragment.show();
		} else if(!categoryFragment.isHidden()){ // back button tapped on main menu
			// Leaving from the category screen finishes this activity, opens the promotion screen
			// and schedules a notification with the arguments shown; unlike the final branch, it
			// does not call super.onBackPressed.
			candyAnimation.stop();
			finish();
			final Intent intent = new Intent();
			intent.setClass(this, PromotionActivity.class);
			startActivity(intent);
			
			notification = new NotificationHandler();						
			notification.createScheduledNotification(getBaseContext(), 0, 15, 
														AnimalMemoryGameBasicLiteNotification.class);			
			
		} else if(!levelFragment.isHidden()){
			levelFragment.hide();
			menuFragment.show();
		} else if(!scoreFragment.isHidden()){
			scoreFragment.hide();
			menuFragment.show();
		} else if(!about.isHidden()){
			about.hide();
			menuFragment.show();
		} else {
			// Reached when none of the screens checked above is visible: the same exit, without
			// the notification.
			candyAnimation.stop();
			finish();

			final Intent intent = new Intent();
			intent.setClass(this, PromotionActivity.class);
			startActivity(intent);	
			
			super.onBackPressed();
		}
	}
	
		
	/**
	 * Sets the two menu button listeners; called once from onCreate after the views are found.
	 */
	public void initListeners(){
		settingsButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				settingsFragment.show();
				sound.playSound(App.BUTTON_EFFECT);
			}
		});	
		
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sound.playSound(App.BUTTON_EFFECT);
				// Links the level fragment again before showing categories, then hides the menu.
				categoryFragment.setLevels(levelFragment);
				categoryFragment.show(); 
				menuFragment.hide();
			}
		});
	}	
}
