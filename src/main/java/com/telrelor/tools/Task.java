package com.telrelor.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a runnable once on the main thread after a delay in milliseconds.
 */
public class Task {

	private Runnable runnable;
	private int delay;

	/**
	 * The middle value is kept for the callers' signature; every caller passes 0.
	 */
	public Task(Runnable runnable, int period, int delay) {
		this.runnable = runnable;
		this.delay = delay;
	}

	public void execute1Time() {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
	}
}
