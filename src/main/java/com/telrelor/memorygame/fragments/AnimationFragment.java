package com.telrelor.memorygame.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelor.tools.FrameSequenceAnimationForMS;
import com.telrelor.tools.Task;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

/*
 * Overlay fragment used to show in-game messages on top of other views,
 * such as the countdown text or matched images at the start of the game.
 * Moreover, used to show the bonus (joker) related animations.
 */
public class AnimationFragment extends Fragment {

	private FragmentTransaction ft;
	private View view;
	private Handler handler;

	/**
	 * Kept in fields so the next showJokerImg call can stop whichever sprite is still running.
	 */
	private FrameSequenceAnimationForMS bombAnimation;
	private FrameSequenceAnimationForMS clockAnimation;
	private FrameSequenceAnimationForMS starAnimation;

	// holds the decription text.
	private TextView jokerText;
	private FrameLayout jokerImgLayout;
	private ImageView jokerInfoImg;
	private LinearLayout jokerIMGS;
	private LinearLayout jokerInfoLayout;
	// holds the joker animation image.
	private ImageView img;

	// show the bonuses images when unlocked a bonus card.
	private ImageView bonus1;
	private ImageView bonus2;
	private ImageView bonus3;
	/**
	 * Filled in slot order by showJoker and holds exactly three views.
	 */
	private ImageView[] bonuses;

	// used to show a message image or text.
	private FrameLayout imgLayout;
	private ImageView matchedImg;
	private TextView content;
	private GameFragment gameFragment;
	private TextView jokerImgDesc;
	private Animation rightToCenter;
	private Animation centerToRight;
	// used when displaying the bonus level image. 
	private Animation growthAndSmallAffect;
	
	 // breif description text for bonuses.
	private int[] descs = { R.string.joker_bomb_desc, R.string.joker_clock_desc,
			R.string.joker_star_desc };
	// bonuses' images.
	private int[] descImgs = { App.ANIMATION_BOMB_SELECTED[0],
			App.ANIMATION_CLOCK_ANIMATION[0], App.ANIMATION_STAR[0] };

	// used when a bonus card is unlocked to indicate
	// which bonus image view is filled next.
	private int bonusCounter = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_game_animations, container,
				false);

		// get needed font style.
		Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(),
				"font/Public Gothic Vintage.ttf");

		// store objects for future usage.
		jokerInfoLayout = (LinearLayout) view.findViewById(R.id.jokerInfo);
		jokerIMGS = (LinearLayout) view.findViewById(R.id.jokerIMGS);
		jokerImgLayout = (FrameLayout) view.findViewById(R.id.jokerLayout);
		imgLayout = (FrameLayout) view.findViewById(R.id.imgLayout);
		img = (ImageView) view.findViewById(R.id.joker);
		matchedImg = (ImageView) view.findViewById(R.id.img);
		jokerText = (TextView) view.findViewById(R.id.jokerText);
		content = (TextView) view.findViewById(R.id.content);
		// set related style.
		content.setTextColor(view.getContext().getResources()
				.getColor(R.color.matched_text));
		content.setTypeface(tf);
		jokerImgDesc = (TextView) view.findViewById(R.id.jokerDesc);
		jokerImgDesc.setTypeface(tf);
		jokerInfoImg = (ImageView) view.findViewById(R.id.jokerInfoImg);
		// save the bonuses' views(images).
		bonuses = new ImageView[3];
		bonus1 = (ImageView) view.findViewById(R.id.bonus1);
		bonus2 = (ImageView) view.findViewById(R.id.bonus2);
		bonus3 = (ImageView) view.findViewById(R.id.bonus3);
		bonuses[0] = bonus1;
		bonuses[1] = bonus2;
		bonuses[2] = bonus3;
		jokerText.setTypeface(tf);

		handler = new Handler();

		// load needed animations.
		growthAndSmallAffect = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.zoomeffect);
		rightToCenter = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.fragment_slide_right_enter);
		centerToRight = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.fragment_slide_right_exit);
		// Only the slide-out animation hides the info layout when it ends. The slide-in animation
		// has no listener.
		centerToRight.setAnimationListener(createAnimationListener());

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// consume the click so it does not reach views below.
			}
		};
		imgLayout.setOnClickListener(listener);

		return view;
	}

	// store the game-fragment.
	public void setGameFragment(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	// show specified joker text on top of the window. 
	// used to describe the new added/unlocked joker.
	public void showJokerText(int jokerText) {

		// set desc. text.
		jokerInfoLayout.setVisibility(View.VISIBLE);
		// jokerText must be 0, 1 or 2 (bomb, clock, star), which is the same order as descs,
		// descImgs and the showJokerImg types.
		jokerInfoImg.setImageResource(descImgs[jokerText]);
		this.jokerText.setText(descs[jokerText]);
		// execute the needed animation.
		this.jokerText.startAnimation(rightToCenter);
	}

	// reset the bonus counter.
	public void reset() {
		// Must run before a fourth showJoker call. Only three bonus slots exist, so a counter of 3
		// would index past the bonuses array.
		bonusCounter = 0;
	}

	// set new bonus card image.
	public void showJoker(int joker) {
		// display images
		jokerIMGS.setVisibility(View.VISIBLE);
		// set matched joker image.
		bonuses[bonusCounter].setImageResource(descImgs[joker]);
		// update current counter.
		bonusCounter++;
	}

	public void hideJokerText() {
		this.jokerText.startAnimation(centerToRight);
	}

	// reset visibility of all objects related to the top bonus message.
	public void closeInfos() {
		// Clears the three images but leaves bonusCounter unchanged, so reset() must be called
		// separately.
		bonuses[0].setImageResource(0);
		bonuses[1].setImageResource(0);
		bonuses[2].setImageResource(0);
		jokerInfoLayout.setVisibility(View.INVISIBLE);
		jokerIMGS.setVisibility(View.INVISIBLE);
	}

	/**
	 * Types 0 to 2 play a sprite once at 150 ms per frame and show desc in color. Type 555 zooms
	 * the bonus-level image. Any other type only makes img visible.
	 */
	public void showJokerImg(int jokerType, String desc, int color,
			Runnable endRunnable) {

		// Stays 0 for type 555 and for unknown types, so the description is cleared without delay.
		int textDuration = 0;

		// clear the description text. 
		jokerImgDesc.setText("");

		// stop and reset all shown animations related to bonuses.
		if (bombAnimation != null) {
			bombAnimation.setEndRunnable(null);
			bombAnimation.stop();
		}
		if (clockAnimation != null) {
			clockAnimation.setEndRunnable(null);
			clockAnimation.stop();
		}
		if (starAnimation != null) {
			starAnimation.setEndRunnable(null);
			starAnimation.stop();
		}
		// enable image view.
		img.setVisibility(View.VISIBLE);
		// endRunnable is attached only for types 0, 1 and 2. Type 555 and other values never run
		// it.
		if (jokerType == GameCard.BOMB) {

			// show bomb sprite.
			bombAnimation = new FrameSequenceAnimationForMS(img,
					App.ANIMATION_BOMB_SELECTED, 150);
			// set related call-back
			if (endRunnable != null)
				bombAnimation.setEndRunnable(endRunnable);
			// set needed duration for text.
			textDuration = App.ANIMATION_BOMB_SELECTED.length * 150;
			bombAnimation.setInfinitive(false);
			bombAnimation.start();
			jokerImgDesc.setText(desc);
			jokerImgDesc.setTextColor(color);

		} else if (jokerType == GameCard.CLOCK) {

			clockAnimation = new FrameSequenceAnimationForMS(img,
					App.ANIMATION_CLOCK_ANIMATION, 150);
			// set related call-back
			if (endRunnable != null)
				clockAnimation.setEndRunnable(endRunnable);
			clockAnimation.setInfinitive(false);
			clockAnimation.start();
			jokerImgDesc.setText(desc);
			jokerImgDesc.setTextColor(color);
			// set needed duration for text.
			textDuration = App.ANIMATION_CLOCK_ANIMATION.length * 150;

		} else if (jokerType == GameCard.STAR) {

			starAnimation = new FrameSequenceAnimationForMS(img,
					App.ANIMATION_STAR, 150);
			// set related call-back
			if (endRunnable != null)
				starAnimation.setEndRunnable(endRunnable);
			starAnimation.setInfinitive(false);
			starAnimation.start();
			jokerImgDesc.setText(desc);
			jokerImgDesc.setTextColor(color);
			// set needed duration for text.
			textDuration = App.ANIMATION_STAR.length * 150;

		} else if (jokerType == 555) {
			// set bonus-levels image.
			img.setImageResource(R.drawable.bonus_level_text);
			// The listener is set again on every call because this Animation object is shared. Its
			// end triggers the bonus card loading.
			growthAndSmallAffect.setAnimationListener(createImgAnimationListener());
			img.startAnimation(growthAndSmallAffect);
		}

		// wait the set number of time before clearing the description text.
		Runnable runnable = new Runnable() {
			public void run() {
				jokerImgDesc.setText("");
			}
		};
		// Clears the description once after textDuration ms. For example, a 12-frame sprite gives
		// 12 × 150 = 1800 ms.
		Task timer = new Task(runnable, 0, textDuration);
		timer.execute1Time();

	}

	public void hideJokerImg() {

	}

	public void show() {
		// bring view.
		ft = getFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter,
				R.anim.fragment_slide_top_to_bottom);
		ft.show(this);
		try {
			// Any commit exception is dropped, so this call can leave the fragment's visibility as
			// it was.
			ft.commit();
		} catch (Exception e) {
		}
	}

	public void hide() {
		ft = getFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit);
		ft.hide(this);
		try {
			// Any commit exception is dropped, so this call can leave the fragment's visibility as
			// it was.
			ft.commit();
		} catch (Exception e) {
		}
	}

	// used to hide the bonus-description text
	// when the hideJokerText method is called.
	private AnimationListener createAnimationListener() {
		return new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				jokerInfoLayout.setVisibility(View.INVISIBLE);
			}
		};
	}

	// hides the bonus level image and loads the bonus cards when done.
	private AnimationListener createImgAnimationListener() {
		return new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img.setVisibility(View.INVISIBLE);
				// Bonus cards load only once the first game has finished. The state is checked
				// again after 2500 ms because it can change in the meantime.
				if (gameFragment.isFirstGameFinished()) {
					gameFragment.loadBonusCards();
					gameFragment.cardsMng(0);
					Runnable runnable = new Runnable() {
						public void run() {
							if (gameFragment.isFirstGameFinished())
								gameFragment.cardsMng(1);
						}
					};
					Task timer = new Task(runnable, 0, 2500);
					timer.execute1Time();
				}
			}
		};
	}

	// show a message: an image (type 0) or a text.
	public void showImg(int type, int img, String cont) {
		// show container layout.
		imgLayout.setVisibility(View.VISIBLE);
		// disable all views.
		matchedImg.setVisibility(View.INVISIBLE);
		content.setVisibility(View.INVISIBLE);

		// check message-type.
		// if an image.
		if (type == 0) {

			// Type 0 treats img as a drawable id and ignores cont. Any other type shows cont as
			// text, and a null cont appears as "null".
			matchedImg.setImageResource(img);
			matchedImg.setVisibility(View.VISIBLE);

		} else {
			// set message.
			content.setText("" + cont);

			// the configured size, which getDimension gives in pixels.
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getBaseContext().getResources()
					.getDimension(R.dimen.duck_and_ladybug_text_size));

			content.setVisibility(View.VISIBLE);
		}

		// after some duration disable all views.
		Runnable runnable = new Runnable() {
			public void run() {
				imgLayout.setVisibility(View.INVISIBLE);
			}
		};
		// The overlay hides after 1500 ms for either type. Until then, imgLayout's empty listener
		// takes taps meant for views below.
		Task timer = new Task(runnable, 0, 1500);
		timer.execute1Time();

	}

}
