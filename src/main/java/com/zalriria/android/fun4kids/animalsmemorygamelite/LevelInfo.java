/*
 * Holds one level's board settings, all set once by the constructor and read back through getters.
 * The public bonus field links to another LevelInfo for the board played after this one, and
 * isBonusCard returns true exactly when that link is not null.
 */
package com.zalriria.android.fun4kids.animalsmemorygamelite;

/**
 * One level's board: its size, its jokers and the bonus board that follows it, if any.
 */
public class LevelInfo {

	private int width;
	private int height;
	private int bombCount;
	private int clockCount;
	private int starCount;
	private int multiplicationOfStar;
	private int duration;
	/**
	 * Public and not final, so the link can be replaced after construction; null means no board
	 * follows this one.
	 */
	public LevelInfo bonus;

	public LevelInfo(int width, int height, int bombCount, int clockCount, int starCount,
			int multiplicationOfStar, int duration, LevelInfo bonus) {
		this.width = width;
		this.height = height;
		this.bombCount = bombCount;
		this.clockCount = clockCount;
		this.starCount = starCount;
		this.multiplicationOfStar = multiplicationOfStar;
		this.duration = duration;
		this.bonus = bonus;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getBombCount() {
		return bombCount;
	}

	public int getClockCount() {
		return clockCount;
	}

	public int getStarCount() {
		return starCount;
	}

	public int getMultiplicationOfStar() {
		return multiplicationOfStar;
	}

	public int getDuration() {
		return duration;
	}

	public boolean isBonusCard() {
		return bonus != null;
	}
}
