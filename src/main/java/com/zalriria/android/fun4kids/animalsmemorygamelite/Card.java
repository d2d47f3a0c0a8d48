package com.zalriria.android.fun4kids.animalsmemorygamelite;

/**
 * Data of one card face. The joker mark (0 bomb, 1 clock, 2 star, -1 none) is set on the
 * shared card for one board.
 */
public class Card {

	private int cardImg;
	private String content = "";
	private int sound;
	private int emptyCard;
	private int openedCardBg;
	private int[] closedCardAnimation;
	private int[] customAnimationResource;
	private int[] reverse;
	private int[] secondAnimation;
	private int customAnimationBackground;
	private int joker = -1;

	/**
	 * A card that turns from a blank back to its face, with a word ("" for a picture card).
	 */
	public Card(int emptyCard, int cardImg, String content, int sound) {
		this.emptyCard = emptyCard;
		this.cardImg = cardImg;
		this.content = content;
		this.sound = sound;
	}

	/**
	 * An animal card: idle frames while closed, opening frames, then its face on the opened
	 * background.
	 */
	public Card(int[] closedCardAnimation, int[] customAnimationResource, int openedCardBg, int cardImg, int sound) {
		this.closedCardAnimation = closedCardAnimation;
		this.customAnimationResource = customAnimationResource;
		this.openedCardBg = openedCardBg;
		this.cardImg = cardImg;
		this.sound = sound;
	}

	/**
	 * A penguin card: opening frames (the first is the closed card), the opened card's frames
	 * and its idle frames while open, with a word.
	 */
	public Card(int[] customAnimationResource, int[] reverse, int[] secondAnimation, String content, int sound) {
		this.customAnimationResource = customAnimationResource;
		this.reverse = reverse;
		this.secondAnimation = secondAnimation;
		this.content = content;
		this.sound = sound;
	}

	public int getCardImg() {
		return cardImg;
	}

	public String getContent() {
		return content;
	}

	public int getSound() {
		return sound;
	}

	public int getEmptyCard() {
		return emptyCard;
	}

	public int getOpenedCardBg() {
		return openedCardBg;
	}

	public int[] getClosedCardAnimation() {
		return closedCardAnimation;
	}

	public int[] getCustomAnimationResource() {
		return customAnimationResource;
	}

	public int[] getReverse() {
		return reverse;
	}

	public int[] getSecondAnimation() {
		return secondAnimation;
	}

	public int getCustomAnimationBackground() {
		return customAnimationBackground;
	}

	public void setJoker(int joker) {
		this.joker = joker;
	}

	public int getJoker() {
		return joker;
	}

	public void resetJoker() {
		joker = -1;
	}
}
