package com.telrelor.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Hands out random whole numbers in [from, to), none twice until all are used or reset() is
 * called; then it starts over.
 */
public class RandomUniqueNumber {

	private int from;
	private int to;
	private List<Integer> left = new ArrayList<Integer>();
	private Random random = new Random();

	public RandomUniqueNumber(int from, int to) {
		this.from = from;
		this.to = to;
		reset();
	}

	public int getUniqueNumber() {
		if (left.isEmpty())
			reset();
		return left.remove(random.nextInt(left.size()));
	}

	public void reset() {
		left.clear();
		for (int i = from; i < to; i++)
			left.add(i);
	}
}
