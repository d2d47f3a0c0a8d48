package com.zalriria.android.fun4kids.animalsmemorygamelite;

import android.content.Context;

import com.telrelor.tools.MusicEffect;

/**
 * The game's static holder: app info, the shared music and the game data.
 */
public class App {

	public static String PACKAGE_NAME;
	public static MusicEffect music;

	public static void setAppInfo(Context context) {
		PACKAGE_NAME = context.getPackageName();
	}

	/**
	 * Categories in CategoryFragment's order: igloo, dog, farm, sea life, frog, cute, safari, cat.
	 * The lite edition opens four of them.
	 */
	public static final boolean[] CATEGORY_CONTROL = { true, true, false, false, true, true, false, false };
	public static final int[] CATEGORY_BACKGROUNDS = { R.drawable.bg_igloo, R.drawable.bg_dog, R.drawable.bg_farm,
			R.drawable.bg_sealife, R.drawable.bg_frog, R.drawable.bg_cute, R.drawable.bg_safari, R.drawable.bg_cat };
	public static final int defaultBg = R.drawable.bg_menu;

	public static final int BUTTON_EFFECT = R.raw.button;
	public static final int CARD_MOVE_EFFECT = R.raw.card_move;
	public static final int CARD_MATCH_EFFECT = R.raw.card_match;
	public static final int BOMB_MATCH_EFFECT = R.raw.bomb_match;
	public static final int CLOCK_MATCH_EFFECT = R.raw.clock_match;
	public static final int BOMB_CARD_EFFECT = R.raw.bomb_card;
	public static final int CLOCK_CARD_EFFECT = R.raw.clock_card;
	public static final int STAR_CARD_EFFECT = R.raw.star_card;

	public static final int[] ANIMATION_LEFT_BOTTOM_LEAF = { R.drawable.leaf_left_bottom_1, R.drawable.leaf_left_bottom_2 };
	public static final int[] ANIMATION_LEFT_TOP_LEAF = { R.drawable.leaf_left_top_1, R.drawable.leaf_left_top_2 };
	public static final int[] ANIMATION_RIGHT_BOTTOM_LEAF = { R.drawable.leaf_right_bottom_1, R.drawable.leaf_right_bottom_2 };
	public static final int[] ANIMATION_RIGHT_TOP_BOTTOM_LEAF = { R.drawable.leaf_right_top_1, R.drawable.leaf_right_top_2 };
	public static final int[] chickAnimation = { R.drawable.chick_1, R.drawable.chick_2 };
	public static final int[] candyAnimation = { R.drawable.candy_1, R.drawable.candy_2 };
	public static final int[] candyAnimationDurations = { 300, 500 };
	public static final int[] menuBirdAnimation = { R.drawable.bird_1, R.drawable.bird_2 };
	public static final int[] menuBirdAnimationDurations = { 400, 400 };
	public static final int[] ANIMATION_BOMB = { R.drawable.bomb_1, R.drawable.bomb_2 };
	/**
	 * The joker sprites end on an empty frame, as AnimationFragment leaves a sprite's last frame on
	 * screen; the cards' looping clock and star blink through it.
	 */
	public static final int[] ANIMATION_BOMB_SELECTED = { R.drawable.bomb_selected_1, R.drawable.bomb_selected_2,
			R.drawable.transparent_card };
	public static final int[] ANIMATION_CLOCK_ANIMATION = { R.drawable.clock_1, R.drawable.clock_2, R.drawable.transparent_card };
	public static final int[] ANIMATION_STAR = { R.drawable.star_1, R.drawable.star_2, R.drawable.transparent_card };
	public static final int HINT_VIEW = R.drawable.hint;

	private static final int[] FACES = { R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4,
			R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8 };
	private static final String[] PENGUIN_WORDS = { "Seal", "Fish", "Ice", "Snow", "Whale", "Sled", "Bear", "Igloo" };
	private static final String[] FROG_WORDS = { "Fly", "Pond", "Lily", "Jump", "Bug", "Reed", "Rain", "Log" };

	/**
	 * The cards of each category, at least as many as the largest board has pairs.
	 */
	public static final Card[][] CATEGORY_AND_IMAGES = { penguinCards(), animalCards(), animalCards(), wordCards(null),
			wordCards(FROG_WORDS), wordCards(null), wordCards(null), animalCards() };

	/**
	 * Boards grow from 2x2 to 4x4; jokers come from level 4 on; some levels go on to a bonus board.
	 */
	public static final LevelInfo[] levels = { new LevelInfo(2, 2, 0, 0, 0, 1, 60, null),
			new LevelInfo(3, 2, 0, 0, 0, 1, 60, null),
			new LevelInfo(4, 2, 0, 0, 0, 1, 90, new LevelInfo(3, 2, 0, 0, 0, 1, 60, null)),
			new LevelInfo(4, 3, 1, 0, 0, 1, 90, null), new LevelInfo(4, 3, 0, 1, 0, 1, 90, null),
			new LevelInfo(4, 4, 0, 0, 1, 2, 120, new LevelInfo(4, 3, 1, 1, 0, 1, 90, null)),
			new LevelInfo(4, 4, 1, 1, 1, 2, 120, null),
			new LevelInfo(4, 4, 1, 1, 1, 2, 120, new LevelInfo(4, 4, 1, 1, 1, 2, 120, null)) };

	private static Card[] penguinCards() {
		Card[] cards = new Card[PENGUIN_WORDS.length];
		for (int i = 0; i < cards.length; i++)
			cards[i] = new Card(new int[] { R.drawable.penguin_closed, R.drawable.penguin_opening },
					new int[] { R.drawable.penguin_open, R.drawable.penguin_closed },
					new int[] { R.drawable.penguin_open, R.drawable.penguin_open_2 }, PENGUIN_WORDS[i], R.raw.card_sound);
		return cards;
	}

	private static Card[] animalCards() {
		Card[] cards = new Card[FACES.length];
		for (int i = 0; i < cards.length; i++)
			cards[i] = new Card(new int[] { R.drawable.animal_closed_1, R.drawable.animal_closed_2 },
					new int[] { R.drawable.animal_opening_1, R.drawable.animal_opening_2 }, R.drawable.animal_opened_bg,
					FACES[i], R.raw.card_sound);
		return cards;
	}

	/**
	 * Blank-backed cards with a face each, or with a word on a plain face when words are given.
	 */
	private static Card[] wordCards(String[] words) {
		Card[] cards = new Card[FACES.length];
		for (int i = 0; i < cards.length; i++)
			cards[i] = words == null ? new Card(R.drawable.card_blank, FACES[i], "", R.raw.card_sound)
					: new Card(R.drawable.card_blank, R.drawable.animal_opened_bg, words[i], R.raw.card_sound);
		return cards;
	}
}
