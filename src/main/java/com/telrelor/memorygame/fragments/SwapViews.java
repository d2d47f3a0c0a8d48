package com.telrelor.memorygame.fragments;

import android.view.animation.DecelerateInterpolator;

/**
 * Second half of a card flip: the first card has turned to its edge; the second turns from the
 * edge back to flat, showing its new face. position true turned 0 to 90 degrees, false 0 to -90.
 */
public final class SwapViews implements Runnable {

	private boolean position;
	private GameCard image1;
	private GameCard image2;

	public SwapViews(boolean position, GameCard image1, GameCard image2) {
		this.position = position;
		this.image1 = image1;
		this.image2 = image2;
	}

	@Override
	public void run() {
		image1.clearAnimation();
		Flip3DAnimation rotation = new Flip3DAnimation(position ? -90 : 90, 0, image2.getWidth() / 2.0f,
				image2.getHeight() / 2.0f);
		rotation.setDuration(75);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		image2.startAnimation(rotation);
	}
}
