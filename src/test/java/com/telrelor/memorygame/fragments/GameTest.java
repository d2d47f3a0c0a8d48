/*
 * Drives the real game screen under Robolectric: each test shows a category and level on the
 * GameFragment inside a MenuActivity, clicks GameCard views, and advances the main looper's clock
 * so that delayed card turns, fades and board changes run. The helpers read the board as rows of
 * cards, treat two cards as a pair when they hold the same Card object, and count a card as
 * matched once its first child is INVISIBLE. The last two tests check GameStatics' score and star
 * arithmetic directly, without any views.
 */
package com.telrelor.memorygame.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriria.android.fun4kids.animalsmemorygamelite.App;
import com.zalriria.android.fun4kids.animalsmemorygamelite.GameStatics;
import com.zalriria.android.fun4kids.animalsmemorygamelite.MenuActivity;
import com.zalriria.android.fun4kids.animalsmemorygamelite.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private MenuActivity activity;
	private GameFragment game;

	@Before
	public void setUp() {
		// Called before the activity is built so that App already holds the test application while
		// MenuActivity sets itself up.
		App.setAppInfo(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		game = (GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gameFragment);
	}

	private static void wait(int ms) {
		// Advances the main looper's clock by ms and runs every task posted to be due within that
		// time; delayed game steps only run through this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Rebuilt on each call from gameBoard's rows, in row order, so it always reflects the board
	 * now shown, including a board swapped in during play.
	 */
	private List<GameCard> cards() {
		List<GameCard> cards = new ArrayList<GameCard>();
		ViewGroup board = (ViewGroup) game.getView().findViewById(R.id.gameBoard);
		for (int i = 0; i < board.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) board.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++)
				cards.add((GameCard) row.getChildAt(j));
		}
		return cards;
	}

	/** The two cards of one face (or word), the first that has a joker when asked. */
	private GameCard[] pair(boolean joker) {
		// Pairs are found by reference equality on Card, because both cards of a face share one
		// Card object; the first ordered match wins, and an AssertionError is thrown when none is
		// left.
		for (GameCard a : cards())
			for (GameCard b : cards())
				if (a != b && a.getCard() == b.getCard() && !gone(a)
						&& a.isJoker() == joker)
					return new GameCard[] { a, b };
		throw new AssertionError("no pair");
	}

	private void open(GameCard[] pair) {
		pair[0].performClick();
		// Lets 1200 ms of game time pass between the two clicks, so the first card has turned
		// before the second one is clicked.
		wait(1200);
		pair[1].performClick();
	}

	/** Matches every pair on the board as it is now, bombs aside. */
	private void playBoard() {
		// The list is taken once, so the cards of a board swapped in while this runs are not
		// visited; for a bonus board the tests call playBoard again.
		List<GameCard> board = cards();
		for (GameCard a : board)
			for (GameCard b : board)
				if (a != b && a.getCard() == b.getCard() && !gone(a)
						&& !(a.isJoker() && a.getJokerType() == GameCard.BOMB)) {
					// Each pair is met in both orders; the gone(a) check skips the second visit
					// because, after the 3000 ms wait, the first match has already faded.
					open(new GameCard[] { a, b });
					wait(3000);
				}
	}

	private boolean gone(GameCard card) {
		// A matched card is recognised by its first child being INVISIBLE, not by being removed
		// from the row.
		return ((ViewGroup) card).getChildAt(0).getVisibility() == View.INVISIBLE;
	}

	@Test
	public void pictureAndWordPairsMatchAndFade() {
		for (int category : new int[] { CategoryFragment.CATEGORY6, CategoryFragment.CATEGORY5,
				CategoryFragment.CATEGORY1, CategoryFragment.CATEGORY2 }) {
			// Each show call replaces the board, so pair() sees only the cards of the current
			// category.
			game.show(category, 1);
			wait(100);
			GameCard[] pair = pair(false);
			open(pair);
			wait(3000);
			assertTrue("category " + category, gone(pair[0]) && gone(pair[1]));
		}
	}

	/**
	 * Depth-first search that returns the first TextView under view, or null when there is none.
	 */
	private static TextView word(View view) {
		if (view instanceof TextView)
			return (TextView) view;
		TextView found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = word(((ViewGroup) view).getChildAt(i));
		return found;
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void cardWordsAreScaledOnceAndLadybugCardsBuild() {
		// Under the xxhdpi qualifier the expected sizes are pixels: 33 for a word on a board card,
		// and 105 for the 100 by 100 ladybug card built below from the first entry of
		// App.CATEGORY_AND_IMAGES[0].
		game.show(CategoryFragment.CATEGORY5, 0);
		wait(100);
		assertEquals(33f, word(cards().get(0)).getTextSize(), 0.5f);
		GameCard ladybug = new GameCard(GameCard.LADYBUG, activity, game, 0, 100, 100, App.CATEGORY_AND_IMAGES[0][0]);
		assertEquals("Seal", word(ladybug).getText().toString());
		assertEquals(105f, word(ladybug).getTextSize(), 0.5f);
	}

	@Test
	public void mismatchTurnsBack() {
		game.show(CategoryFragment.CATEGORY6, 1);
		wait(100);
		// other ends up as the last card whose Card differs from first's, so the two can never
		// match.
		GameCard first = cards().get(0), other = null;
		for (GameCard card : cards())
			if (card.getCard() != first.getCard())
				other = card;
		open(new GameCard[] { first, other });
		// Right after the second click that card is face up; 1500 ms later both cards are face
		// down again, unlocked and not faded.
		assertFalse(other.isCardClosed());
		wait(1500);
		assertTrue(first.isCardClosed() && other.isCardClosed());
		assertFalse(first.isLocked() || other.isLocked() || gone(first));
	}

	@Test
	public void aNewBoardStartsWithAFirstCard() {
		game.show(CategoryFragment.CATEGORY6, 1);
		wait(100);
		// A card is left open on the old board; the first click on the new board must still turn
		// its card face up.
		cards().get(0).performClick();
		game.show(CategoryFragment.CATEGORY6, 1);
		wait(100);
		GameCard card = cards().get(0);
		card.performClick();
		assertFalse(card.isCardClosed());
	}

	@Test
	public void clueMarksOneFaceDownPair() {
		game.show(CategoryFragment.CATEGORY6, 3);
		wait(100);
		game.getView().findViewById(R.id.clueButton).performClick();
		List<GameCard> marked = new ArrayList<GameCard>();
		for (GameCard card : cards()) {
			ViewGroup cell = (ViewGroup) card.getChildAt(0);
			// A card counts as marked when the last child of its first child is VISIBLE; one clue
			// must mark exactly two cards that share one Card.
			if (cell.getChildAt(cell.getChildCount() - 1).getVisibility() == View.VISIBLE)
				marked.add(card);
		}
		assertEquals(2, marked.size());
		assertTrue(marked.get(0).getCard() == marked.get(1).getCard());
	}

	@Test
	public void bombPairPlaysItsAnimationHalvesTheScoreAndLeavesNoPicture() {
		game.show(CategoryFragment.CATEGORY6, 3);
		wait(100);
		// pair(true) returns the first joker pair on the board; on this level it is expected to be
		// a bomb.
		GameCard[] bomb = pair(true);
		assertEquals(GameCard.BOMB, bomb[0].getJokerType());
		open(bomb);
		wait(50);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.joker).getVisibility());
		wait(500);
		// One pair is 50 × 2 = 100 points with no extra turns, and the bomb halves it to 50, as in
		// GameStatics.getScore.
		assertEquals("50", ((TextView) game.getView().findViewById(R.id.score)).getText().toString());
		wait(1000);
		Drawable left = ((ImageView) activity.findViewById(R.id.joker)).getDrawable();
		// After the animation the joker view's drawable is TRANSPARENT, so no picture is left
		// behind.
		assertEquals(PixelFormat.TRANSPARENT, left.getOpacity());
	}

	@Test
	public void finishingSavesTheScoreAndOpensTheNextLevel() {
		LevelFragment levels = (LevelFragment) activity.getSupportFragmentManager().findFragmentById(R.id.levelFragment);
		game.show(CategoryFragment.CATEGORY6, 0);
		wait(100);
		playBoard();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.scoreFragment).isVisible());
		// The board shown as level 0 is saved under level 1; 200 = 50 × 4 matched cards with no
		// extra turns, and the next level becomes unlocked.
		assertEquals(200, levels.getScore(CategoryFragment.CATEGORY6, 1));
		assertEquals(2, levels.getUnlockedLevelCount(CategoryFragment.CATEGORY6));
	}

	@Test
	public void bonusBoardFollowsThePreviewAndEndsOnTheScoreScreen() {
		game.show(CategoryFragment.CATEGORY6, 2);
		wait(100);
		playBoard();
		wait(1500);
		// 1500 ms after the last match a 6-card bonus board is shown face up as a preview; by 4000
		// ms its cards are face down again.
		assertEquals(6, cards().size());
		assertFalse(cards().get(0).isCardClosed());
		wait(2500);
		assertTrue(cards().get(0).isCardClosed());
		playBoard();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.scoreFragment).isVisible());
		// The score screen shows one total, 700, for the main board and its bonus board together.
		assertEquals("700", ((TextView) activity.findViewById(R.id.scoreText)).getText().toString());
	}

	@Test
	public void bonusBoardGetsItsOwnJokers() {
		game.show(CategoryFragment.CATEGORY6, 7);
		wait(100);
		playBoard();
		// The 4000 ms covers the switch to the bonus board and its preview before its jokers are
		// counted.
		wait(4000);
		int jokers = 0;
		for (GameCard card : cards())
			if (card.isJoker())
				jokers++;
		assertEquals(16, cards().size());
		assertEquals(6, jokers);
	}

	/**
	 * Counts cards turns on statics without any match.
	 */
	private static void turn(GameStatics statics, int cards) {
		for (int i = 0; i < cards; i++)
			statics.increaseOpenedCard();
	}

	@Test
	public void staticsScoreAndStars() {
		GameStatics statics = new GameStatics();
		statics.setWidthHeight(4, 2);
		turn(statics, 2);
		statics.increaseMatchedCard();
		assertEquals(100, statics.getScore());
		// Each row is {turns added, expected score, expected stars} with 2 of 8 cards matched: 4
		// extra turns give 100 − 40 = 60 and 3 stars (4 × 2 ≤ 8), 8 extra give 20 and 2 stars (8 ≤
		// 8), 9 extra give 10 and 1 star, and 11 extra clamp 100 − 110 to 0.
		int[][] extraScoreStar = { { 4, 60, 3 }, { 4, 20, 2 }, { 1, 10, 1 }, { 2, 0, 1 } };
		for (int[] step : extraScoreStar) {
			turn(statics, step[0]);
			assertEquals(step[1], statics.getScore());
			assertEquals(step[2], statics.getStar());
		}
	}

	@Test
	public void staticsBombFinishAndBonusBoard() {
		GameStatics statics = new GameStatics();
		statics.setWidthHeight(2, 2);
		turn(statics, 2);
		statics.increaseMatchedCard();
		statics.setBomb();
		// One pair on a 2×2 board is 100 points, halved by the bomb to 50; with 2 of 4 cards
		// matched the board is not finished.
		assertEquals(50, statics.getScore());
		assertFalse(statics.isGameFinished());
		turn(statics, 2);
		statics.increaseMatchedCard();
		assertTrue(statics.isGameFinished());

		statics.setWidthHeight(2, 2);
		statics.setPreviousGameScore(300);
		statics.setPreviousGameStar(3);
		turn(statics, 12);
		statics.increaseMatchedCard();
		// 12 turns and one pair give 10 extra turns, so 100 − 100 = 0 is added to 300; the stars
		// are 1 by count (10 > 4), but the previous 3 is kept by Math.max.
		assertEquals(300, statics.getScore());
		assertEquals(3, statics.getStar());
		assertFalse(statics.isBomb());
		statics.setWidthHeight(2, 2);
		// setWidthHeight clears the previous score, star and bomb as well as the counts, so the
		// score drops to 0.
		assertEquals(0, statics.getScore());
	}
}
