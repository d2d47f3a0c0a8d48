/*
 * Builds a memory-game card as a FrameLayout whose whole view tree is made in code, and tracks
 * whether the card is closed, matched, locked or mid-animation. Each constructor stores the id,
 * the card data and the fragment's category, then builds a cell. It ends by wiring a click
 * listener that hands the card to GameFragment.setCard unless the card is matched, locked or
 * animating. The fragment then drives openCard, closeCard and hideCard. These check category
 * CATEGORY5 first and then cardType, and either flip the card (DUCK), play frame sequences
 * (ANIMAL, LADYBUG, PENGUEN) or shake it (BIRD). Joker cards add a hidden overlay with a looping
 * icon, which is shown together with the face. createHint must run before openCard, because
 * openCard hides the hint view.
 */
package com.telrelor.memorygame.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelor.framework.R;
import com.telrelor.tools.FrameSequenceAnimationForMS;
import com.telrelor.tools.RandomUniqueNumber;
import com.telrelor.tools.Task;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.Card;

public class GameCard extends FrameLayout {
	
	/**
	 * Joker kinds. They are also row indexes into animations, so the values must stay 0, 1 and 2,
	 * in the order of that array.
	 */
	public static final int BOMB = 0;
	public static final int CLOCK = 1;
	public static final int STAR = 2;
	
	/**
	 * Card layout types.
	 */
	public static int DUCK = 0;
	/**
	 * Layout types used by the typed constructors. They are mutable statics, and cardType defaults
	 * to 0. Any card built without a type therefore takes the DUCK branches in openCard and
	 * closeCard.
	 */
	public static int LADYBUG = 2;
	public static int ANIMAL = 1;
	public static int BIRD = 3;
	public static int PENGUEN = 4;
	
	
	/**
	 * Returned by the overridden getId in place of the View id.
	 */
	private int id = 0;
	private int cardType = 0;
	private boolean isClosed = true;
	private boolean isMatched = false;
	/**
	 * Set by setLocked and cleared by setUnlocked. While it is true, the click listener ignores
	 * taps.
	 */
	private boolean islocked = false;
	private boolean isLadybugged = false;
	/**
	 * True while an ANIMAL or PENGUEN open sequence plays. Taps are ignored until an end callback
	 * sets it back to false.
	 */
	private boolean customAnimationControl = false;
	/**
	 * Frame count times per-frame time, as passed to FrameSequenceAnimationForMS. It stays 0 for
	 * types that build no frame animations, such as DUCK.
	 */
	private int frontOpenAnimationDuration = 0;
	private int frontCloseAnimationDuration = 0;
	private int [] categoryCornerBgs = {};
	/**
	 * Rows are indexed by joker type, so BOMB, CLOCK and STAR pick the sequences in this order.
	 */
	private int [][] animations = {App.ANIMATION_BOMB, App.ANIMATION_CLOCK_ANIMATION, App.ANIMATION_STAR};
	/**
	 * Set only by the two joker constructors. The open and close paths read it to decide whether
	 * to show or hide jokerLayout.
	 */
	private boolean isJoker = false;
	private Card card;
	private TextView innerText;
	private ImageView  jokerBg;
	private ImageView  clue;
	private ImageView  joker;
	private ImageView firstBg;
	private ImageView lastBg;
	private ImageView clueView;
	private FrameLayout root;
	private LinearLayout jokerLayout;
	/**
	 * Only DUCK and PENGUEN layouts assign this. setTextVisibility skips null, but the CATEGORY5
	 * branches and the PENGUEN close use it directly.
	 */
	private LinearLayout textLayout;
	private Animation fadeOutAnimation;
	private Animation shake;
	private Animation.AnimationListener listener;
	/**
	 * The looping icon sequence. It starts as soon as the joker overlay is built, even while the
	 * overlay is hidden, and stopAnimation stops it.
	 */
	private FrameSequenceAnimationForMS jokerAnimation;
	private FrameSequenceAnimationForMS hintAnimation;
	/**
	 * For PENGUEN, frontCloseAnimation is the looping idle of the opened face. For ANIMAL it loops
	 * the closed face. Both stay null for DUCK, BIRD and the untyped constructors.
	 */
	private FrameSequenceAnimationForMS frontOpenAnimation;
	private FrameSequenceAnimationForMS frontCloseAnimation;
	private int jokerType;
	private int category;

	  /**
	   * Used for inflation. It builds no cell, so root, firstBg and the click listener are left
	   * unset.
	   */
	  public GameCard(Context context, AttributeSet attrs) {
	    super(context, attrs);
	  
	  }

	  @SuppressLint("NewApi")
	public GameCard(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    
	  }
	  

	  
	  
	  /**
	   * Builds only a blank face through createCell. cardType stays DUCK, so opening this card
	   * flips it with rotateButton. initListeners runs last because it attaches a listener to
	   * fadeOutAnimation, which is loaded just before.
	   */
	  public GameCard(Context context, GameFragment gamePage, int id, int width, int height, Card card) {
		  super(context);
		  this.id = id;
		  this.card = card;
		  this.category = gamePage.getCategory();
		  root = createCell(context, width, height, card);
		  this.addView(root);
		  fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
		  gameFragment = gamePage;
		  initListeners();
		  
	  }
	  
	  /**
	   * Joker variant. createCell also adds the hidden joker overlay on top of the blank face.
	   * isJoker and jokerType are set before initListeners, so every later open or close call sees
	   * them.
	   */
	  public GameCard(Context context, GameFragment gamePage, int id, int width, int height, Card card, int jokerType) {
		  super(context);
		  this.id = id;
		  this.card = card;
		  this.category = gamePage.getCategory();
		  root = createCell(context, width, height, card, jokerType);
		  this.addView(root);
		  fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
		  this.isJoker = true;
		  this.jokerType = jokerType;
		  gameFragment = gamePage;
		  initListeners();
		  
	  }

	  /**
	   * Builds the cell for the layout type first, because the frame animations below draw into
	   * firstBg or lastBg and those builders assign them. A type outside 0 to 4 builds no root and
	   * falls to the final else.
	   */
	  public GameCard(int type, Context context, GameFragment gamePage, int id, int width, int height, Card card) {
		  super(context);
		  this.id = id;
		  this.card = card;
		  this.category = gamePage.getCategory();
		  fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
		  gameFragment = gamePage;
		  
		  // DUCK, LADYBUG and PENGUEN share one builder. It layers a background image and a text
		  // row, plus a top image for LADYBUG.
		  if (type == DUCK || type == LADYBUG || type==PENGUEN) {
			  root = createDuckOrDogCell(context, type, width, height, card);
			  this.addView(root);
		  } else if (type == ANIMAL) {
			  root = createAnimalCell(context, width, height, card);
			  this.addView(root);
		  } else if (type == BIRD) {
				  root = createBirdCell (context, width, height, card);
				  this.addView(root);
		  }
		 
		  
		  if (type == PENGUEN){
		  		// The open sequence plays the custom frames once at 50 per frame. For example, 8
		  		// frames give a frontOpenAnimationDuration of 400. The looping idle that follows
		  		// uses a per-frame time taken from RandomUniqueNumber(90, 130).
		  		RandomUniqueNumber durationPicker = new RandomUniqueNumber(90, 130);
			  	int duration = 50;
			  	this.cardType = type;
				frontOpenAnimation = new FrameSequenceAnimationForMS(firstBg, card.getCustomAnimationResource(), duration);
				frontOpenAnimation.setInfinitive(false);
				frontOpenAnimation.setBaseImg(card.getReverse()[0]);
				this.frontOpenAnimationDuration = card.getCustomAnimationResource().length * duration;
				
				duration = durationPicker.getUniqueNumber();
				frontCloseAnimation =  new FrameSequenceAnimationForMS(firstBg, card.getSecondAnimation(), duration);
				frontCloseAnimation.setBaseImg(card.getCustomAnimationResource()[0]);
				frontCloseAnimation.setInfinitive(true);
				this.frontCloseAnimationDuration = card.getReverse().length * duration;
				// Runs when the one-shot open sequence ends. It lets taps through again, reveals
				// the text column and any joker overlay, then starts the looping second sequence.
				// Text and joker stay hidden during the open frames because this is where PENGUEN
				// shows them outside CATEGORY5.
				Runnable endRunnable = new Runnable() {
					
					@Override
					public void run() {
						customAnimationControl = false;
						if(isJoker) {
							jokerLayout.setVisibility(View.VISIBLE);
						}
						textLayout.setVisibility(View.VISIBLE);
						frontCloseAnimation.start();
					}
				};
				frontOpenAnimation.setEndRunnable(endRunnable);
				
				
			  initListeners();
		  } else if (type == LADYBUG){
			  	// Both sequences draw into lastBg, the image laid over the text row, and each
			  	// plays once at 50 per frame. The open sequence plays the custom frames and the
			  	// close sequence plays the reverse frames, each starting from the other's first
			  	// frame.
			  	this.cardType = type;
				int duration = 50;
				frontOpenAnimation = new FrameSequenceAnimationForMS(lastBg, card.getCustomAnimationResource(), duration);
				frontOpenAnimation.setInfinitive(false);
				frontOpenAnimation.setBaseImg(card.getReverse()[0]);
				this.frontOpenAnimationDuration = card.getCustomAnimationResource().length * duration;
				
				frontCloseAnimation = new FrameSequenceAnimationForMS(lastBg, card.getReverse(), duration);
				frontCloseAnimation.setBaseImg(card.getCustomAnimationResource()[0]);
				frontCloseAnimation.setInfinitive(false);
				this.frontCloseAnimationDuration = card.getReverse().length * duration;
			  
				initListeners();
		  	
		  } else if(type == ANIMAL) {
			  // The closed face loops card.getClosedCardAnimation at a per-frame time taken from
			  // RandomUniqueNumber(100, 250). It starts here, so a closed ANIMAL card animates
			  // from construction. For example, 6 frames at 150 give a frontCloseAnimationDuration
			  // of 900.
			  RandomUniqueNumber durationPicker = new RandomUniqueNumber (100, 250);
			  int closedCardCloseAnimationDuration = durationPicker.getUniqueNumber();
			  int duration = 50;
			  this.cardType = type;
			  frontOpenAnimation = new FrameSequenceAnimationForMS(firstBg, card.getCustomAnimationResource(), duration);
			  frontOpenAnimation.setInfinitive(false);
			  frontOpenAnimation.setBaseImg(card.getOpenedCardBg());
			  this.frontOpenAnimationDuration = card.getCustomAnimationResource().length * duration;
			  
			  frontCloseAnimation = new FrameSequenceAnimationForMS(firstBg, card.getClosedCardAnimation(), closedCardCloseAnimationDuration);
			  frontCloseAnimation.setInfinitive(true);
			  frontCloseAnimation.start();
			  this.frontCloseAnimationDuration = card.getClosedCardAnimation().length * closedCardCloseAnimationDuration;
			  
			  initListeners();
		  } else if (type == BIRD) {
			  // BIRD builds no frame sequences. Its reveal is a shake followed by a swap of
			  // firstBg and lastBg visibility.
			  this.cardType = type;
			  fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
			  gameFragment = gamePage;
			  initListeners();
		  } else {
			  initListeners();
		  }
		  
	  }
	  
	  
	  
	  
	  /**
	   * Same as the typed constructor, plus a joker overlay added to root right after the cell.
	   * Because it is added last, it sits above every face layer, including LADYBUG's lastBg. The
	   * overlay starts INVISIBLE, and each open path reveals it.
	   */
	  public GameCard(int type, Context context, GameFragment gamePage, int id, int width, int height, Card card, int jokerType) {
		super(context);
		this.id = id;
		this.card = card;
		this.category = gamePage.getCategory();
		fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
		gameFragment = gamePage;
		
		if (type == DUCK || type == LADYBUG || type==PENGUEN) {
			root = createDuckOrDogCell(context, type, width, height, card);
			this.addView(root);
		} else if (type == ANIMAL) {
			root = createAnimalCell(context, width, height, card);
			this.addView(root);
		} else if (type == BIRD) {
				root = createBirdCell (context, width, height, card);
				this.addView(root);
		}
		this.isJoker = true;
		this.jokerType = jokerType;
		  
		// The first int is the drawable used as the overlay background. The second selects the
		// icon row in animations.
		this.jokerLayout = createLinearLayout(context, com.zalriria.android.fun4kids.animalsmemorygamelite.R.drawable.transparent_card, this.jokerType);
		this.jokerLayout.setVisibility(View.INVISIBLE);
		root.addView(jokerLayout);  
		
		  if (type == PENGUEN){
			  	RandomUniqueNumber durationPicker = new RandomUniqueNumber(90, 130);
			  	int duration = 50;
			  	this.cardType = type;
				frontOpenAnimation = new FrameSequenceAnimationForMS(firstBg, card.getCustomAnimationResource(), duration);
				frontOpenAnimation.setInfinitive(false);
				frontOpenAnimation.setBaseImg(card.getReverse()[0]);
				this.frontOpenAnimationDuration = card.getCustomAnimationResource().length * duration;
				
				duration = durationPicker.getUniqueNumber();
				frontCloseAnimation =  new FrameSequenceAnimationForMS(firstBg, card.getSecondAnimation(), duration);
				frontCloseAnimation.setBaseImg(card.getCustomAnimationResource()[0]);
				frontCloseAnimation.setInfinitive(true);
				this.frontCloseAnimationDuration = card.getReverse().length * duration;
				Runnable endRunnable = new Runnable() {
					
					@Override
					public void run() {
						customAnimationControl = false;
						if(isJoker) {
							jokerLayout.setVisibility(View.VISIBLE);
						}
						textLayout.setVisibility(View.VISIBLE);
						frontCloseAnimation.start();
					}
				};
				frontOpenAnimation.setEndRunnable(endRunnable);
				
				
				
				  initListeners();
			  } else if (type == LADYBUG){
				  	this.cardType = type;
					int duration = 50;
					frontOpenAnimation = new FrameSequenceAnimationForMS(lastBg, card.getCustomAnimationResource(), duration);
					frontOpenAnimation.setInfinitive(false);
					frontOpenAnimation.setBaseImg(card.getReverse()[0]);
					this.frontOpenAnimationDuration = card.getCustomAnimationResource().length * duration;
					
					frontCloseAnimation = new FrameSequenceAnimationForMS(lastBg, card.getReverse(), duration);
					frontCloseAnimation.setBaseImg(card.getCustomAnimationResource()[0]);
					frontCloseAnimation.setInfinitive(false);
					this.frontCloseAnimationDuration = card.getReverse().length * duration;
				  
					initListeners();
			  	
			  } else if(type == ANIMAL) {
				  RandomUniqueNumber durationPicker = new RandomUniqueNumber (100, 250);
				  int closedCardCloseAnimationDuration = durationPicker.getUniqueNumber();
				  int duration = 50;
				  this.cardType = type;
				  frontOpenAnimation = new FrameSequenceAnimationForMS(firstBg, card.getCustomAnimationResource(), duration);
				  frontOpenAnimation.setInfinitive(false);
				  frontOpenAnimation.setBaseImg(card.getOpenedCardBg());
				  this.frontOpenAnimationDuration = card.getCustomAnimationResource().length * duration;
				  
				  frontCloseAnimation = new FrameSequenceAnimationForMS(firstBg, card.getClosedCardAnimation(), closedCardCloseAnimationDuration);
				  frontCloseAnimation.setInfinitive(true);
				  frontCloseAnimation.start();
				  this.frontCloseAnimationDuration = card.getClosedCardAnimation().length * closedCardCloseAnimationDuration;
				  
				  initListeners();
			  } else if (type == BIRD) {
				  this.cardType = type;
				  fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
				  gameFragment = gamePage;
				  initListeners();
			  } else {
				  initListeners();
			  }		  
	  }	  
	  
	  /**
	   * Scales a base size by totalCell / 8. For example, a base of 20 gives 40 with 16 cells and
	   * 10 with 4 cells. The 8f keeps the division in floating point.
	   */
	  public float getTextSize (int totalCell, float textSize) {
		  return (textSize*totalCell/8f);
	  }
	  
	  /**
	   * Builds the text area in two levels, each with weight sum 10. With innerLayoutType 1 it
	   * makes a full-size row made of a spacer weighted leftOrUp, a nested column built by calling
	   * itself with innerLayoutType 0, and a spacer weighted rightOrDown. With 0 it makes that
	   * column; its width weight is fixed at 4, and its middle is the text, weighted by center.
	   * The recursion stops at depth two because the 0 branch never calls back.
	   */
	  public LinearLayout createLinearLayout (Context context, int orientation, float leftOrUp, float center, float rightOrDown, int innerLayoutType, int type, Card card) {
		  LinearLayout row = new LinearLayout(context);
		  
		  row.setWeightSum(10f);  
		  
		  row.setOrientation(orientation);
		  
		  if (innerLayoutType == 0) {
				LinearLayout.LayoutParams vp = 
				        new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 4f);
				row.setLayoutParams(vp);
		  } else {
			  FrameLayout.LayoutParams vp = 
				        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				row.setLayoutParams(vp);
		  }
		  
		  row.addView (createView (context, leftOrUp));
		  
		  if (innerLayoutType == 0) {
			  // The type parameter decides whether a text column is built. The size and color
			  // below follow the fragment's category field instead.
			  if (type == DUCK || type==PENGUEN) {
				  this.innerText = null;
				  if (this.category == CategoryFragment.CATEGORY5) {
					  float textSize = context.getResources().getDimension(com.zalriria.android.fun4kids.animalsmemorygamelite.R.dimen.frog_text_size);
					  innerText = createTextView(context, center, card.getContent(), textSize, com.zalriria.android.fun4kids.animalsmemorygamelite.R.color.birds_text_color);
				  } else if  (this.category == CategoryFragment.CATEGORY1) {
					  float textSize = context.getResources().getDimension(com.zalriria.android.fun4kids.animalsmemorygamelite.R.dimen.penguin_text_size);
					  innerText = createTextView(context, center, card.getContent(), textSize, com.zalriria.android.fun4kids.animalsmemorygamelite.R.color.penguin_text_color);
				  }
				  
				  row.addView(innerText);
			  } else {
				  // createTextView takes pixels, so 35 scaled pixels are converted first.
				  TextView   innerText = createTextView(context, center, card.getContent(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, context.getResources().getDisplayMetrics()), com.zalriria.android.fun4kids.animalsmemorygamelite.R.color.ladybug_text);
				  row.addView(innerText);
			  }
		  } else {
			  // Only DUCK and PENGUEN keep the column in textLayout, hidden until the card opens.
			  // Other types add it untracked and visible, with lastBg layered above it for
			  // LADYBUG. Top, text and bottom weights are 0/5/5 for DUCK, 4/4/2 for PENGUEN and
			  // 3.2/6/0.8 otherwise.
			  if (type == DUCK) {
				  textLayout = createLinearLayout (context, LinearLayout.VERTICAL, 0f, 5f, 5f, 0, type, card);
				  textLayout.setVisibility(View.INVISIBLE);
				  row.addView(textLayout );
			  } else if (type == PENGUEN) {
				  textLayout = createLinearLayout (context, LinearLayout.VERTICAL, 4f, 4f, 2f, 0, type, card);
				  textLayout.setVisibility(View.INVISIBLE);
				  row.addView(textLayout);
			  } else {
				  LinearLayout innerLayout = createLinearLayout (context, LinearLayout.VERTICAL, 3.2f, 6f, 0.8f, 0, type, card);
				  row.addView(innerLayout);
			  }
		  }
		  
		  
		  row.addView(createView (context, rightOrDown));
		  return row;
	  }
	  
	  /**
	   * Gives the text zero height and a weight, so it takes its share of a vertical LinearLayout.
	   * The size is applied in pixels, so callers pass values already converted. textColor is a
	   * color resource id, resolved here, and the font asset is loaded again on each call.
	   */
	  public TextView createTextView (Context context, float weight, String text, float textSize, int textColor) {
		  TextView   textView = new TextView(context);  
		  LinearLayout.LayoutParams vp = 
			        new LinearLayout.LayoutParams(
			        		LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
		  Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/Public Gothic Vintage.ttf");
		  textView.setLayoutParams(vp);
		  textView.setTypeface(tf);
		  textView.setGravity(Gravity.CENTER);
		  textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		  textView.setTextColor(context.getResources().getColor(textColor));
		  textView.setText(text);
		  return textView;
	  }
	  
	  /**
	   * Stacks views in a FrameLayout, where later children draw on top: background image,
	   * centered text row, and for LADYBUG an image over everything. DUCK starts on the empty
	   * card, PENGUEN on its first custom frame and LADYBUG on its custom background.
	   */
	  private FrameLayout createDuckOrDogCell(Context context, int type, int width, int height, Card card) {
		  FrameLayout mainLayout = new FrameLayout(context);  
			LinearLayout.LayoutParams vp = 
			        new LinearLayout.LayoutParams(width, height);
			mainLayout.setLayoutParams(vp);
		  
		  
		  if (type == DUCK){
			  firstBg = createImageViewForFrameLayout(context, card.getEmptyCard());
		  } else if(type == PENGUEN) {
			  firstBg = createImageViewForFrameLayout(context, card.getCustomAnimationResource()[0]);
		  } else if (type == LADYBUG) {
			  firstBg = createImageViewForFrameLayout(context, card.getCustomAnimationBackground());
		  }
		  
		  mainLayout.addView(firstBg);
		  
		  LinearLayout content = null;
		  
		  // The outer spacers are weighted 2 and 3 for DUCK and LADYBUG, and 3.3 and 2.7 for
		  // PENGUEN. The middle argument is not used at this level, since the nested column's
		  // width is fixed at 4. For DUCK that gives 2 + 4 + 3 = 9 of the sum 10.
		  if (type == DUCK || type == LADYBUG) {
			  content = createLinearLayout (context, LinearLayout.HORIZONTAL, 2f, 5f, 3f, 1, type, card);
		  } else if (type == PENGUEN) {
			  content = createLinearLayout (context, LinearLayout.HORIZONTAL, 3.3f, 4f, 2.7f, 1, type, card);
		  }

		  mainLayout.addView(content);
		  
		  if (type == LADYBUG) {
			  lastBg = createImageViewForFrameLayout(context, card.getCustomAnimationResource()[0]);
			  mainLayout.addView(lastBg);
		  }
		  return mainLayout;
	  }
	  
	  /**
	   * The closed face, the first frame of the closed loop, lies underneath, with the card image
	   * hidden above it. openCard shows lastBg after the open frames have run on firstBg.
	   */
	  private FrameLayout createAnimalCell(Context context, int width, int height, Card card) {
		  FrameLayout mainLayout = new FrameLayout(context);  
			LinearLayout.LayoutParams vp = 
			        new LinearLayout.LayoutParams(width, height);
			mainLayout.setLayoutParams(vp);
		  
		  firstBg = createImageViewForFrameLayout(context, card.getClosedCardAnimation()[0]);
		  lastBg = createImageViewForFrameLayout(context, card.getCardImg());
		  lastBg.setVisibility(View.INVISIBLE);
		  mainLayout.addView(firstBg);
		  mainLayout.addView(lastBg);
		  return mainLayout;
	  }
	  
	  /**
	   * A blank card lies below and a hidden card image above. Opening and closing only swap the
	   * two visibilities.
	   */
	  private FrameLayout createBirdCell(Context context, int width, int height, Card card) {
		  FrameLayout mainLayout = new FrameLayout(context);  
			LinearLayout.LayoutParams vp = 
			        new LinearLayout.LayoutParams(width, height);
			mainLayout.setLayoutParams(vp);
		  
		  
		  
		  firstBg = createImageViewForFrameLayout(context, card.getEmptyCard());
		  lastBg = createImageViewForFrameLayout(context, card.getCardImg());
		  lastBg.setVisibility(View.INVISIBLE);
		  mainLayout.addView(firstBg);
		  mainLayout.addView(lastBg);
		  return mainLayout;  
	  }
	  
	  /**
	   * MATCH_PARENT with FIT_XY stretches the image over the whole cell, ignoring aspect ratio,
	   * so every layer lines up exactly.
	   */
	  private ImageView createImageViewForFrameLayout (Context context, int imgId) {
		  ImageView background = new ImageView(context);  
			FrameLayout.LayoutParams vp = 
			        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			background.setLayoutParams(vp);
			background.setScaleType(ScaleType.FIT_XY);
			background.setImageResource(imgId);
			return background;
	  }
	  
	  /**
	   * Returns 0 when no card data is attached.
	   */
	  public int getSound() {
		if (card != null) {
			return card.getSound();
		} else {
			return 0;
		}
	  }
	  
	  
	  public boolean isJoker() {
		  return this.isJoker;
	  }
	  
	  public int getJokerType () {
		  return this.jokerType;
	  }
	  
	  /**
	   * The click gate lets only unmatched, unlocked, non-animating cards reach
	   * gameFragment.setCard. The field is read at click time, not when the listener is
	   * registered. The fade listener makes root INVISIBLE when hideCard's fade ends, so a matched
	   * card stays gone.
	   */
	  private void initListeners() {	
			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isMatched == false && islocked == false && customAnimationControl == false) {
						gameFragment.setCard(GameCard.this);
					}
				}
			});

			
			listener = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					root.setVisibility(View.INVISIBLE);
				}
			};
			fadeOutAnimation.setAnimationListener(listener);
		}
	  
	  private GameFragment gameFragment;

	protected int[] getCategoryCornerBgs() {
		return categoryCornerBgs;
	}

	protected void setCategoryCornerBgs(int[] categoryCornerBgs) {
		this.categoryCornerBgs = categoryCornerBgs;
	}
		

	public void setLocked () {
		this.islocked = true;
	}
	
	public void setUnlocked () {
		this.islocked = false;
	}
	
	public boolean isLocked () {
		return this.islocked;
	}
	
	/**
	 * Null-safe because textLayout exists only for DUCK and PENGUEN layouts. Other types and the
	 * untyped constructors make this a no-op.
	 */
	public void setTextVisibility(int visibility) {
		if(textLayout != null) {
			textLayout.setVisibility(visibility);
		}
	}
	  
	  /**
	   * Returns isClosed, which openCard sets to false and closeCard sets to true.
	   */
	  public boolean isCardClosed () {
		  return this.isClosed;
	  }
	  
	  protected Card getCard () {
		  return this.card;
	  }
		  
	  /**
	   * Marks the card open and hides the hint first. While the card is open, showHint, which
	   * checks isClosed, will not show the hint again.
	   */
	  public void openCard () {
		  this.isClosed = false;
		  closeHint ();

		  	// CATEGORY5 is checked before cardType. In that category the face
		  	// image is swapped in place with no animation, whatever the card type.
		  	if (category == CategoryFragment.CATEGORY5){
		  		textLayout.setVisibility(View.VISIBLE);
		  		firstBg.setImageResource(card.getCardImg());
		  		if(isJoker) {
					jokerLayout.setVisibility(View.VISIBLE);
				}
		  	} else if (cardType == DUCK) {
		  		// isClosed is already false, so rotateButton turns from 0 to -90 degrees. When the
		  		// turn ends, DisplayImage swaps in the card image and shows textLayout. The joker
		  		// overlay is revealed through a separate Task with 100 as its time argument.
		  		rotateButton(isClosed, this, card.getCardImg(), View.VISIBLE);
		  		if(isJoker) {
					 Runnable runnable = new Runnable() {

						@Override
						public void run() {
							jokerLayout.setVisibility(View.VISIBLE);
						}
					};
					Task timer = new Task (runnable, 0, 100);
					timer.execute1Time();
				}	
			  } else if (cardType == ANIMAL) {
				  // Taps are blocked through customAnimationControl, the closed loop is stopped
				  // and the open frames play on firstBg. The runnable reveals lastBg and clears
				  // the block using twice the open duration as its time argument. For example, 10
				  // frames at 50 give 500, so the argument is 1000.
				  Runnable runnable = new Runnable() {
					@Override
					public void run() {
						customAnimationControl = false;
						lastBg.setVisibility(View.VISIBLE);
						if(isJoker) {
							jokerLayout.setVisibility(View.VISIBLE);
						}
					}
				};
				Task timer = new Task (runnable, 0, frontOpenAnimationDuration*2);
				timer.execute1Time();
				  
				  customAnimationControl = true;
				  frontCloseAnimation.stop();
				  frontOpenAnimation.start();
			  } else if (cardType == LADYBUG) {
				  // Stops the closed sequence before playing the open frames on lastBg. For
				  // jokers, the end runnable is set on each open so the overlay appears after the
				  // last frame. Non-joker LADYBUG cards get no end runnable in this class.
				  frontCloseAnimation.stop();
				  if(isJoker) {
					  frontOpenAnimation.setEndRunnable(new Runnable() {
						
						@Override
						public void run() {
							jokerLayout.setVisibility(View.VISIBLE);
						}
					});
				  } 
					frontOpenAnimation.start();
			  } else if (cardType == BIRD) {
				  // Loads a new shake animation on each open. Its end listener hides the blank
				  // face and shows the image, so the face appears only after the shake.
				  shake = AnimationUtils.loadAnimation(
							getContext(), com.zalriria.android.fun4kids.animalsmemorygamelite.R.anim.shake);
						Animation.AnimationListener shakeListener = new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								firstBg.setVisibility(View.INVISIBLE);
								lastBg.setVisibility(View.VISIBLE);
								if(isJoker) {
									jokerLayout.setVisibility(View.VISIBLE);
								}
							}
						};
						shake.setAnimationListener(shakeListener);
						firstBg.startAnimation(shake);
			  } else if (cardType == PENGUEN) {
				
				  // Locks the card and blocks taps. The constructor's endRunnable clears
				  // customAnimationControl but not the lock, which stays until closeCard calls
				  // setUnlocked.
				  this.customAnimationControl = true;
				  setLocked();
				  frontCloseAnimation.stop();
				  frontOpenAnimation.start();
			  }
		 
		  
	  }
	  
	  /**
	   * Sets isClosed before branching, so the DUCK flip reads true and turns from 0 to 90
	   * degrees. Every branch except DUCK unlocks the card itself. For DUCK, DisplayImage unlocks
	   * it when the flip ends.
	   */
	  public void closeCard () {
		  this.isClosed = true;
		  // Mirrors openCard: CATEGORY5 wins over cardType, so the blank face is restored
		  // directly and the card unlocks at once.
		  if (category == CategoryFragment.CATEGORY5){
			  textLayout.setVisibility(View.INVISIBLE);
			  firstBg.setImageResource(card.getEmptyCard());
			  setUnlocked();
			  if(isJoker) {
				  jokerLayout.setVisibility(View.INVISIBLE);
			  }
	  	  } else  if (cardType == DUCK) {
			  rotateButton(isClosed, this, card.getEmptyCard(), View.VISIBLE);
			  // frontCloseAnimationDuration is never set for DUCK, so this Task gets 0 as its time
			  // argument.
			  if(isJoker) {
				  Runnable runnable = new Runnable() {

					@Override
					public void run() {
						jokerLayout.setVisibility(View.INVISIBLE);
					}
				};
				
				Task timer = new Task (runnable, 0, frontCloseAnimationDuration);
				timer.execute1Time();
					
			  }
			  
		 } else if (cardType == ANIMAL) {
			  // Hides the card image and stops the open frames at once. A Task with time argument
			  // 100 then restarts the closed loop, unlocks the card and hides any joker overlay.
			  lastBg.setVisibility(View.INVISIBLE);
			  frontOpenAnimation.stop();
			  firstBg.setVisibility(View.VISIBLE);
			  
				  Runnable runnable = new Runnable() {

					@Override
					public void run() {
						setUnlocked();
						frontCloseAnimation.start();
						if(isJoker) {
							jokerLayout.setVisibility(View.INVISIBLE);
						}
					}
				};
				
				Task timer = new Task (runnable, 0, 100);
				timer.execute1Time();
		  } else if (cardType == LADYBUG) {
			  // Plays the reverse frames on lastBg and unlocks after frontCloseAnimationDuration.
			  // For example, 8 frames at 50 give 400, so the card stays locked while the close
			  // frames play.
			  frontOpenAnimation.stop(false);
			  frontCloseAnimation.start();
			  if(isJoker) {
				  jokerLayout.setVisibility(View.INVISIBLE);
			  } 

				Runnable runnable = new Runnable () {

					@Override
					public void run() {
						setUnlocked();
					}
				};
				
				Task timer = new Task (runnable, 0, frontCloseAnimationDuration);
				timer.execute1Time();
		  
		  } else if (cardType == BIRD) {
			  // Uses a time argument of 1000 before swapping back, so the image stays visible
			  // during that pause. The unlock happens in the same runnable, after the swap.
			  Runnable runnable = new Runnable() {
					@Override
					public void run() {
						firstBg.setVisibility(View.VISIBLE);
						lastBg.setVisibility(View.INVISIBLE);
						setUnlocked();
						if(isJoker) {
							jokerLayout.setVisibility(View.INVISIBLE);
						}
					}
				};
				Task timer = new Task (runnable, 0, 1000);
				timer.execute1Time();
		  }  else if (cardType == PENGUEN) {
			  // Stops the idle loop and, without animating, resets firstBg to the first custom
			  // frame, the image the cell was built with. Text and joker overlay are hidden in the
			  // same step.
			  frontCloseAnimation.stop();
			  textLayout.setVisibility(View.INVISIBLE);
			  firstBg.setImageResource(card.getCustomAnimationResource()[0]);
			  firstBg.setVisibility(View.VISIBLE);
			  setUnlocked();
			  if(isJoker) {
				  jokerLayout.setVisibility(View.INVISIBLE);
			  }
		  }
		  
	  }
	  
	/**
	 * Sets isMatched first, so taps are ignored from then on. BIRD waits with a time argument of
	 * 1000, the same as closeCard's pause, before starting the fade. The fade listener then hides
	 * root.
	 */
	public void hideCard () {
		isMatched = true;
		if (cardType == BIRD) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					root.startAnimation(fadeOutAnimation);
				}
			};
			Task timer = new Task (runnable, 0, 1000);
			timer.execute1Time();
		} else {
			root.startAnimation(fadeOutAnimation);
		}
		
    }

	/**
	 * Overrides View.getId with the constructor id, so View.setId does not change what this
	 * returns.
	 */
	@Override
	public int getId() {
		return id;
	}
	
	/**
	 * Replaces only the bottom image. DisplayImage calls it when a DUCK flip ends, with the card
	 * image or the empty card.
	 */
	public void setBg (int imgId) {
		firstBg.setImageResource(imgId);
	}
	
	/**
	 * Adds the hint image above all existing root children, hidden. clue is assigned only here,
	 * and openCard calls closeHint, so this must run before any card is opened.
	 */
	public void createHint (Context context) {
		this.clue = createBackgroundOfClue(context,App.HINT_VIEW);
		clue.setVisibility(View.INVISIBLE);
		root.addView(clue);
	}
	
	/**
	 * Shows the hint only while the card is closed. On an open card the call does nothing.
	 */
	public void showHint () {
		if (this.isClosed) {
			clue.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void closeHint () {
			clue.setVisibility(View.INVISIBLE);
	}

	/**
	 * Minimal cell for the untyped constructors: one stretched blank face.
	 */
	private FrameLayout createCell(Context context, int width, int height, Card card) {
		  FrameLayout mainLayout = new FrameLayout(context);  
			LinearLayout.LayoutParams vp = 
			        new LinearLayout.LayoutParams(width, height);
			  mainLayout.setLayoutParams(vp);
			  
			  firstBg = createBackgroundOfCell(context, card.getEmptyCard());
			  mainLayout.addView(firstBg);
			  return mainLayout;
	  }
	/**
	 * Same blank face, plus the hidden joker overlay added after it, so the overlay draws on top.
	 */
	private FrameLayout createCell(Context context, int width, int height, Card card, int joker) {
		  FrameLayout mainLayout = new FrameLayout(context);  
			LinearLayout.LayoutParams vp = 
			        new LinearLayout.LayoutParams(width, height);
			  mainLayout.setLayoutParams(vp);
			  
			  firstBg = createBackgroundOfCell(context, card.getEmptyCard());
			  mainLayout.addView(firstBg);
			  
				jokerLayout = createLinearLayout(context, com.zalriria.android.fun4kids.animalsmemorygamelite.R.drawable.transparent_card, joker);
				jokerLayout.setVisibility(View.INVISIBLE);
				mainLayout.addView(jokerLayout);
				return mainLayout;
	  }
	
	private ImageView createBackgroundOfCell (Context context, int imgId) {
		  ImageView background = new ImageView(context);  
			FrameLayout.LayoutParams vp = 
			        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			background.setLayoutParams(vp);
			background.setScaleType(ScaleType.FIT_XY);
			background.setImageResource(imgId);
			return background;
	  }
	
	
	  /**
	   * CENTER_INSIDE keeps the hint image's aspect ratio and only scales it down if it is larger
	   * than the cell.
	   */
	  private ImageView createBackgroundOfClue (Context context, int imgId) {
		  ImageView background = new ImageView(context);  
			FrameLayout.LayoutParams vp = 
			        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			background.setLayoutParams(vp);
			background.setScaleType(ScaleType.CENTER_INSIDE);
			background.setImageResource(imgId);
			return background;
	  }
	  
	/**
	 * Places the joker icon in the bottom-right corner. The vertical column has a top spacer of
	 * 7.6, an icon row of 2 and a bottom spacer of 0.4. That row, from the seven-argument
	 * overload, has a left spacer of 7.6, the icon at 2 and a right spacer of 0.4, all out of 10.
	 * On a 200 by 200 cell, the icon is about 40 by 40 and starts about 152 from the top and left.
	 */
	private LinearLayout createLinearLayout (Context context, int jokerBg, int joker){
		float leftViewPercentage = 7.6f;
		float centerViewPercentage = 2f;
		float rightViewPercentage = 0.4f;
		LinearLayout row = new LinearLayout(context);
		row.setBackgroundResource(jokerBg);
		row.setWeightSum(10f);  
		row.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams vp = 
		        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		row.setLayoutParams(vp);
		row.addView (createView (context, leftViewPercentage));
		row.addView(createLinearLayout(context,  centerViewPercentage,  leftViewPercentage,  jokerBg,  joker,  centerViewPercentage,  rightViewPercentage));
		row.addView(createView (context, rightViewPercentage));
		return row;
	}
	
	/**
	 * A horizontal row with zero height, weighted rootViewPercentage in its vertical parent.
	 * upViewPercentage and downViewPercentage weight the spacers to the left and right of the
	 * icon.
	 */
	private LinearLayout createLinearLayout (Context context, float rootViewPercentage, float upViewPercentage, int jokerBg, int joker, float jokerPercentage, float downViewPercentage) {
		  LinearLayout row = new LinearLayout(context);  
		  
		  row.setWeightSum(10f);  
		  
		  row.setOrientation(LinearLayout.HORIZONTAL);
		  LinearLayout.LayoutParams vp = 
			        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, rootViewPercentage);
			  row.setLayoutParams(vp);
		  row.addView (createView (context, upViewPercentage));
		  row.addView(createBgOfJoker (context, joker, jokerPercentage));
		  row.addView(createView (context, downViewPercentage));
		  
		  return row;
	  }
	
	private ImageView createImageView(Context context, int imgId, ScaleType scaleType) {
		ImageView background = new ImageView(context);  
		LinearLayout.LayoutParams vp = 
		        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		background.setLayoutParams(vp);
		background.setScaleType(scaleType);
		background.setImageResource(imgId);
		return background;
	}
	private ImageView createImageView(Context context, int imgId) {
		ImageView background = new ImageView(context);  
		LinearLayout.LayoutParams vp = 
		        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		background.setLayoutParams(vp);
		background.setImageResource(imgId);
		return background;
	}
	/**
	 * imgId is used as the row index into animations, so it must be BOMB, CLOCK or STAR (0..2).
	 * Any other value throws ArrayIndexOutOfBoundsException.
	 */
	private FrameLayout createBgOfJoker(Context context, int imgId, float jokerPercentage) {
		FrameLayout mainLayout = new FrameLayout(context);  
		LinearLayout.LayoutParams vp = 
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, jokerPercentage);
		mainLayout.setLayoutParams(vp);
		
		// The view starts with resource 0. Its pictures come from jokerAnimation, which cycles the
		// joker's frame row with 100 as its per-frame time and loops from the moment the overlay
		// is built.
		joker = createImageView(context, 0);
		
		mainLayout.addView(joker);
		jokerAnimation = new FrameSequenceAnimationForMS(joker, animations[imgId], 100);
		jokerAnimation.setInfinitive(true);
		jokerAnimation.start();
		return mainLayout;
	}
	
	
	/**
	 * Stops every frame sequence the card may own. Each one is null-checked because, for example,
	 * DUCK and BIRD cards build no front sequences and only jokers have jokerAnimation.
	 */
	public void stopAnimation() {
		if(jokerAnimation != null) {
			jokerAnimation.stop();
		}
		if(frontOpenAnimation != null) {
			frontOpenAnimation.stop();
		}
		if(frontCloseAnimation != null) {
			frontCloseAnimation.stop();
		}
		if(hintAnimation != null) {
			hintAnimation.stop();
		}
			
	} 

	/**
	 * An invisible spacer with zero size in both directions. Its weight alone sets its share along
	 * the parent's orientation.
	 */
	private View createView (Context context, float percentage) {
		View view = new View(context);
		LinearLayout.LayoutParams vp = 
			        new LinearLayout.LayoutParams(0, 0, percentage);
			view.setLayoutParams(vp);
			return view;
	} 
	
	// Starts a 3D flip animation on the given card
	protected void applyRotation(boolean position, int visibility, GameCard image, int imgRes, float start, float end) {
			// Find the center of image
			final float centerX = image.getWidth() / 2.0f;
			final float centerY = image.getHeight() / 2.0f;

			// Create a new 3D rotation with the supplied parameter
			// The animation listener is used to trigger the next animation
			final Flip3DAnimation rotation =
			new Flip3DAnimation(start, end, centerX, centerY);
			// 75 milliseconds per quarter turn. Fill-after keeps the card at its end angle until
			// DisplayImage has swapped the image.
			rotation.setDuration(75);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			
			
			
			rotation.setAnimationListener(new DisplayImage(position, visibility, image, imgRes));

			image.startAnimation(rotation);
			}

			// Sets the new image when the flip ends and swaps or hides the views.
	public final class DisplayImage implements Animation.AnimationListener {
			private boolean mCurrentView;
			GameCard image;
			int imgRes;
			int visibility;

			/**
			 * currentView is the position given to rotateButton. openCard and closeCard pass
			 * isClosed after updating it, so false means opening and true means closing.
			 */
			public DisplayImage(boolean currentView, int visibility, GameCard image, int imgRes) {
				mCurrentView = currentView;
				this.image = image;
				this.imgRes = imgRes;
				this.visibility = visibility;
			}

			@Override
			public void onAnimationStart(Animation animation) {
						}

			@Override
			public void onAnimationEnd(Animation animation) {
				// rotateButton always passes View.VISIBLE, so the shown calls take the SwapViews
				// path. mCurrentView false means opening, which shows the text; true means
				// closing, which unlocks.
				image.setBg(imgRes);
					if (visibility == View.INVISIBLE) {
						image.post(new UpdateView(visibility, image));
					} else {
						image.post(new SwapViews(mCurrentView, image, image));
					}
					if(!mCurrentView) {
						image.setTextVisibility(View.VISIBLE);
					} else {
						image.setUnlocked();
						image.setTextVisibility(View.INVISIBLE);
					}
					
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			}

			// Sets the visibility of a view.
			public final class UpdateView implements Runnable {
				/**
				 * Run through View.post, so the visibility change happens on the UI thread after
				 * the current animation callback returns.
				 */
				private int mVisibility;
				View image;
				public UpdateView(int visibility, View image) {
					mVisibility = visibility;
					this.image = image;
				}
				@Override
				public void run() {
					image.setVisibility(mVisibility);
				}
			}

			/**
			 * true turns the card from 0 to 90 degrees and false from 0 to -90. Because callers
			 * pass isClosed, opening and closing turn in opposite directions.
			 */
			public void rotateButton(boolean position, GameCard button, int imgRes, int visibility) {
				if (position) {
					applyRotation(position, visibility, button, imgRes, 0, 90);
				} else {
					applyRotation(position, visibility, button, imgRes, 0, -90);
				}
			}

}
