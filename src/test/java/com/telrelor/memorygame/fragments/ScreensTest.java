/*
 * Walks the app's screens inside MenuActivity, each screen being a fragment looked up by id and
 * checked through isHidden as buttons and back presses move between them. Clicks are followed by
 * 50 ms of looper time so the screens' transactions apply, and the choreographer is paused so that
 * animations advance only as the clock moves. Reflection reaches the private music player behind
 * App.music and the activity's SoundPool, so the settings can be checked through Robolectric's
 * media and sound shadows. start() can be called again mid-test to mimic a restart, so the tests
 * see only what the earlier activity saved.
 */
package com.telrelor.memorygame.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelor.promotion.PromotionActivity;
import com.telrelor.tools.MusicEffect;
import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.MenuActivity;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private ActivityController<MenuActivity> controller;
	private MenuActivity activity;
	private LevelFragment levels;
	private GameFragment game;

	@Before
	public void setUp() {
		App.setAppInfo(RuntimeEnvironment.getApplication());
		// Frames only as the clock moves: else each idle plays the slide animations to their end.
		ShadowChoreographer.setPaused(true);
		start();
	}

	@After
	public void tearDown() {
		// App.music is static, and one test assigns a MusicEffect to it; clearing it keeps that
		// player out of later tests.
		App.music = null;
	}

	/** Builds a MenuActivity, closing the one before as a restart does. */
	private void start() {
		if (controller != null)
			controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		activity = controller.get();
		levels = (LevelFragment) screen(R.id.levelFragment);
		game = (GameFragment) screen(R.id.gameFragment);
		// Lets the first frame's transactions apply before any test looks at the screens.
		idle(50);
	}

	private Fragment screen(int id) {
		return activity.getSupportFragmentManager().findFragmentById(id);
	}

	private View view(int fragment, int id) {
		return screen(fragment).getView().findViewById(id);
	}

	private void click(int fragment, int id) {
		click(view(fragment, id));
	}

	/** Clicks, then lets the screens' transactions apply (one frame). */
	private void click(View view) {
		view.performClick();
		idle(50);
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int res(Drawable drawable) {
		// Drawables are compared by the resource id they were loaded from, as recorded by the
		// drawable shadow.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private int background() {
		return res(activity.findViewById(R.id.root).getBackground());
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private ViewGroup levelList() {
		return (ViewGroup) view(R.id.levelFragment, R.id.levelList);
	}

	/** From the category screen: category 1 (dog), then its level 1. */
	private void play() {
		click(R.id.categoryFragment, R.id.category2);
		// Level buttons are levelList's children in order, so child 0 is level 1.
		click(levelList().getChildAt(0));
	}

	/** Matches every pair of the board and waits for the score screen. */
	private void finishBoard() {
		ViewGroup board = (ViewGroup) view(R.id.gameFragment, R.id.gameBoard);
		// Cards are addressed by flat index, four per row (see card), and rows × 4 bounds both
		// loops; every ordered pair is tried, and a locked first card is skipped.
		for (int i = 0; i < board.getChildCount() * 4; i++)
			for (int j = 0; j < board.getChildCount() * 4; j++) {
				GameCard a = card(board, i), b = card(board, j);
				if (a != null && b != null && a != b && !a.isLocked() && a.getCard() == b.getCard()) {
					click(a);
					idle(1200);
					click(b);
					idle(3000);
				}
			}
		idle(500);
	}

	private static GameCard card(ViewGroup board, int i) {
		// Index i maps to row i / 4 and column i % 4, so i = 5 is row 1, column 1; a column past a
		// short row's end gives null.
		ViewGroup row = (ViewGroup) board.getChildAt(i / 4);
		return i % 4 < row.getChildCount() ? (GameCard) row.getChildAt(i % 4) : null;
	}

	@Test
	public void openCategoryChangesSceneAndLockedOneStays() {
		Fragment categories = screen(R.id.categoryFragment);
		// Category 3 is unavailable in this build: a toast appears, the screen stays on the
		// categories, and the background stays the default one.
		click(R.id.categoryFragment, R.id.category3);
		idle(700);
		assertEquals(activity.getString(R.string.unavailable_in_lite), ShadowToast.getTextOfLatestToast());
		assertFalse(categories.isHidden());
		assertTrue(levels.isHidden());
		assertEquals(App.defaultBg, background());

		click(R.id.categoryFragment, R.id.category2);
		assertTrue(categories.isHidden());
		assertFalse(levels.isHidden());
		assertEquals(1, levels.getCategory());
		idle(600);
		// The background is still the default 650 ms after the click and has become the category's
		// own by 700 ms.
		assertEquals(App.defaultBg, background());
		idle(50);
		assertEquals(App.CATEGORY_BACKGROUNDS[1], background());
	}

	@Test
	public void levelOpensBoard() {
		play();
		assertTrue(levels.isHidden());
		assertFalse(game.isHidden());
		assertTrue(game.isGameActive());
		assertEquals(1, game.getCategory());
		ViewGroup board = (ViewGroup) view(R.id.gameFragment, R.id.gameBoard);
		assertEquals(2, board.getChildCount());
		assertEquals(2, ((ViewGroup) board.getChildAt(0)).getChildCount());
	}

	@Test
	public void levelListShowsSavedStarsAndLocks() {
		// Level 1 first gets 2 stars and 50 points, then a worse 1 star and 30 that must not
		// replace it; the total is 50 + 20 = 70.
		levels.setScore(1, 1, 2, 50);
		levels.setScore(1, 1, 1, 30);
		levels.setScore(1, 2, 0, 20);
		// Only levels 1 and 2 are unlocked, so every later button shows the lock.
		levels.setUnLocked(1, 2);
		start();
		click(R.id.categoryFragment, R.id.category2);
		ViewGroup list = levelList();
		assertEquals(App.levels.length, list.getChildCount());
		for (int i = 0; i < App.levels.length; i++) {
			Button button = (Button) list.getChildAt(i);
			assertEquals("" + (i + 1), button.getText().toString());
			int want = i == 0 ? R.drawable.stars_2 : i == 1 ? R.drawable.stars_0 : R.drawable.lock;
			assertEquals("level " + (i + 1), want, res(button.getCompoundDrawables()[3]));
		}
		TextView total = (TextView) view(R.id.levelFragment, R.id.totalScore);
		assertEquals(activity.getString(R.string.total_score, 70), total.getText().toString());
		// Clicking a locked level starts no game and leaves the level list up.
		click(list.getChildAt(2));
		assertFalse(game.isGameActive());
		assertFalse(levels.isHidden());

		// show() refreshes the same buttons for category 0, where nothing is saved: 0 stars, then
		// locks, and a total of 0.
		levels.show(0, levels.getTotalScoreOfCategory(0));
		assertEquals(R.drawable.stars_0, res(((Button) list.getChildAt(0)).getCompoundDrawables()[3]));
		assertEquals(R.drawable.lock, res(((Button) list.getChildAt(1)).getCompoundDrawables()[3]));
		assertEquals(activity.getString(R.string.total_score, 0), total.getText().toString());
	}

	@Test
	public void homeShowsMenuWhichIgnoresCategoriesUntilPlay() {
		Fragment menu = screen(R.id.menuFragment);
		click(R.id.categoryFragment, R.id.category2);
		idle(700);
		click(R.id.levelFragment, R.id.home);
		assertTrue(levels.isHidden());
		assertFalse(menu.isHidden());
		assertEquals(App.defaultBg, background());
		// After home, category clicks do nothing until the play button brings the category screen
		// back.
		click(R.id.categoryFragment, R.id.category2);
		assertTrue(levels.isHidden());
		click(activity.findViewById(R.id.playButton));
		assertTrue(menu.isHidden());
		assertFalse(screen(R.id.categoryFragment).isHidden());
	}

	@Test
	public void aboutOpensFromSettingsAndHomeShowsMenu() {
		Fragment about = screen(R.id.aboutFragment), settings = screen(R.id.settingsFragment);
		click(R.id.categoryFragment, R.id.settingsButton);
		click(R.id.settingsFragment, R.id.aboutButton);
		assertTrue(settings.isHidden());
		assertFalse(about.isHidden());
		click(R.id.aboutFragment, R.id.home);
		assertTrue(about.isHidden());
		assertFalse(screen(R.id.menuFragment).isHidden());
	}

	private Object player() throws Exception {
		// App.music's private player, which is null while music is off.
		return field(App.music, "player");
	}

	private ShadowSoundPool pool() throws Exception {
		// The SoundPool inside the activity's private sound object, wrapped in its shadow to see
		// which sounds were played.
		return shadowOf((SoundPool) field(field(activity, "sound"), "pool"));
	}

	@Test
	public void settingsSilenceMusicAndSoundAfterRestart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Gives the background loop's resource URI a 60 s duration so that ShadowMediaPlayer can
		// prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.game_background_loop), new ShadowMediaPlayer.MediaInfo(60000, 0));
		App.music = new MusicEffect(app, R.raw.game_background_loop);
		start();
		assertNotNull(player());
		click(R.id.categoryFragment, R.id.settingsButton);
		// Marks BUTTON_EFFECT as loaded in the shadow pool before checking that the settings click
		// played it.
		pool().notifyResourceLoaded(App.BUTTON_EFFECT, true);
		assertTrue(pool().wasResourcePlayed(App.BUTTON_EFFECT));

		click(R.id.settingsFragment, R.id.musicButton);
		click(R.id.settingsFragment, R.id.soundButton);
		// With music and sound both turned off, the player is released and later clicks play no
		// button sound.
		assertNull(player());
		pool().clearPlayed();
		click(R.id.categoryFragment, R.id.settingsButton);
		assertFalse(pool().wasResourcePlayed(App.BUTTON_EFFECT));

		start();
		// After a restart both settings are still off; turning music back on creates a player
		// again, and the icons show music on and sound off.
		assertNull(player());
		click(R.id.categoryFragment, R.id.settingsButton);
		click(R.id.categoryFragment, R.id.settingsButton);
		assertFalse(pool().wasResourcePlayed(App.BUTTON_EFFECT));
		click(R.id.settingsFragment, R.id.musicButton);
		assertNotNull(player());
		assertEquals(R.drawable.music_on, res(((ImageView) view(R.id.settingsFragment, R.id.musicButton)).getDrawable()));
		assertEquals(R.drawable.sound_off, res(((ImageView) view(R.id.settingsFragment, R.id.soundButton)).getDrawable()));
	}

	@Test
	public void scoreButtonsReplayListAndHome() {
		Fragment score = screen(R.id.scoreFragment);
		play();
		finishBoard();
		// Finishing a board hides the game and shows the score screen, whose buttons are then
		// tried in turn: replay, levels, and home.
		assertFalse(score.isHidden());
		assertTrue(game.isHidden());

		click(R.id.scoreFragment, R.id.replayButton);
		assertTrue(score.isHidden());
		assertFalse(game.isHidden());
		assertTrue(game.isGameActive());

		finishBoard();
		click(R.id.scoreFragment, R.id.levelsButton);
		assertTrue(score.isHidden());
		assertFalse(levels.isHidden());
		assertEquals(1, levels.getCategory());

		click(levelList().getChildAt(0));
		finishBoard();
		// Home on the score screen leads to the category screen, not the menu.
		click(R.id.scoreFragment, R.id.home);
		assertTrue(score.isHidden());
		assertFalse(screen(R.id.categoryFragment).isHidden());
	}

	@Test
	public void pauseResumesOrQuits() {
		PauseFragment pause = (PauseFragment) screen(R.id.pauseFragment);
		QuitFragment quit = (QuitFragment) screen(R.id.quitFragment);
		play();
		// Pausing hides the board and stops the game; resume restores both, and quit opens a
		// confirmation that can go back to the game or end it and show the menu.
		click(R.id.gameFragment, R.id.pauseButton);
		assertTrue(game.isHidden());
		assertFalse(game.isGameActive());
		assertFalse(pause.isHidden());
		click(R.id.pauseFragment, R.id.resumeButton);
		assertTrue(pause.isHidden());
		assertTrue(game.isGameActive());
		assertFalse(game.isHidden());

		click(R.id.gameFragment, R.id.pauseButton);
		click(R.id.pauseFragment, R.id.quitButton);
		assertTrue(pause.isHidden());
		assertFalse(quit.isHidden());
		click(R.id.quitFragment, R.id.noButton);
		assertTrue(quit.isHidden());
		assertTrue(game.isGameActive());

		click(R.id.gameFragment, R.id.pauseButton);
		click(R.id.pauseFragment, R.id.quitButton);
		click(R.id.quitFragment, R.id.yesButton);
		assertTrue(quit.isHidden());
		assertTrue(game.isHidden());
		assertFalse(game.isGameActive());
		assertFalse(screen(R.id.menuFragment).isHidden());
	}

	private void back() {
		// Presses back, then lets one frame's transactions apply, as click does.
		activity.onBackPressed();
		idle(50);
	}

	@Test
	public void backClosesEachScreen() {
		Fragment menu = screen(R.id.menuFragment), settings = screen(R.id.settingsFragment);
		View playButton = activity.findViewById(R.id.playButton);
		click(R.id.categoryFragment, R.id.settingsButton);
		back();
		assertTrue(settings.isHidden());
		assertFalse(menu.isHidden());

		// A game's back goes to its category's level list, and that list's back goes to the menu.
		click(playButton);
		play();
		back();
		assertTrue(game.isHidden());
		assertFalse(game.isGameActive());
		assertFalse(levels.isHidden());
		assertEquals(1, levels.getCategory());
		back();
		assertTrue(levels.isHidden());
		assertFalse(menu.isHidden());

		click(playButton);
		play();
		click(R.id.gameFragment, R.id.pauseButton);
		// Back on the pause screen opens the quit confirmation, and back there ends the game and
		// shows the menu.
		back();
		assertTrue(screen(R.id.pauseFragment).isHidden());
		assertFalse(screen(R.id.quitFragment).isHidden());
		back();
		assertTrue(screen(R.id.quitFragment).isHidden());
		assertFalse(menu.isHidden());

		click(playButton);
		play();
		finishBoard();
		back();
		assertTrue(screen(R.id.scoreFragment).isHidden());
		assertFalse(menu.isHidden());

		// Back on the category screen finishes the activity and starts PromotionActivity.
		click(playButton);
		back();
		assertTrue(activity.isFinishing());
		assertEquals(PromotionActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
