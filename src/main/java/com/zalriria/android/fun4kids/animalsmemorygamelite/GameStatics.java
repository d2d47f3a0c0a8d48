package com.zalriria.android.fun4kids.animalsmemorygamelite;

/**
 * The running count of one board: turned and matched cards, the bomb, and the result of the
 * board before a bonus board.
 */
public class GameStatics {

	private int totalCard;
	private int openedCard;
	private int matchedCard;
	private boolean bomb;
	private int previousGameScore;
	private int previousGameStar;

	public void setWidthHeight(int width, int height) {
		totalCard = width * height;
		openedCard = 0;
		matchedCard = 0;
		bomb = false;
		previousGameScore = 0;
		previousGameStar = 0;
	}

	public void setPreviousGameScore(int score) {
		previousGameScore = score;
	}

	public void setPreviousGameStar(int star) {
		previousGameStar = star;
	}

	public void increaseOpenedCard() {
		openedCard++;
	}

	/**
	 * One matched pair: two cards.
	 */
	public void increaseMatchedCard() {
		matchedCard += 2;
	}

	public int getTotalCard() {
		return totalCard;
	}

	public int getTotalMatchedCard() {
		return matchedCard;
	}

	public boolean isGameFinished() {
		return matchedCard >= totalCard;
	}

	public void setBomb() {
		bomb = true;
	}

	public boolean isBomb() {
		return bomb;
	}

	private int getExtraTurns() {
		return Math.max(0, openedCard - matchedCard);
	}

	/**
	 * 50 for every matched card less 10 for every extra turn, not below 0, halved after the
	 * bomb, added to the previous board's score.
	 */
	public int getScore() {
		int score = Math.max(0, 50 * matchedCard - 10 * getExtraTurns());
		if (bomb)
			score /= 2;
		return previousGameScore + score;
	}

	public int getStar() {
		int star = 1;
		if (getExtraTurns() * 2 <= totalCard)
			star = 3;
		else if (getExtraTurns() <= totalCard)
			star = 2;
		return Math.max(star, previousGameStar);
	}
}
