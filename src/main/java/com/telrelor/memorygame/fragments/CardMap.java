package com.telrelor.memorygame.fragments;

/*
 * Used to map card, mainly it store the card-index
 * on the grid. Unset value: -1.
 */
class CardMap {
	// store flipped card's index. 
	int firstIndex = -1;
	int secondIndex = -1;

	/**
	 * Fills the first free slot. Once both slots are set, further indexes are ignored.
	 */
	public void setIndex(int index) {
		if (firstIndex == -1)
			firstIndex = index;
		else if (secondIndex == -1)
			secondIndex = index;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public int getSecondIndex() {
		return secondIndex;
	}

}
