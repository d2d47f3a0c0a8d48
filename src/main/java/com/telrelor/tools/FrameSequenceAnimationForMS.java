package com.telrelor.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * Shows frames one after another in an ImageView, each for its own time in milliseconds. A
 * one-shot sequence ends on its base image (if set) and then runs its end runnable; stopping
 * never runs it.
 */
public class FrameSequenceAnimationForMS {

	private ImageView view;
	private int[] frames;
	private int[] durations;
	private boolean infinitive = false;
	private Runnable endRunnable;
	private int baseImg = 0;
	private int index = 0;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			if (index == frames.length) {
				if (!infinitive) {
					stop();
					if (endRunnable != null)
						endRunnable.run();
					return;
				}
				index = 0;
			}
			view.setImageResource(frames[index]);
			handler.postDelayed(this, durations[index]);
			index++;
		}
	};

	public FrameSequenceAnimationForMS(ImageView view, int[] frames, int frameMs) {
		this(view, frames, new int[frames.length]);
		Arrays.fill(durations, frameMs);
	}

	public FrameSequenceAnimationForMS(ImageView view, int[] frames, int[] frameMs) {
		this.view = view;
		this.frames = frames;
		this.durations = frameMs;
	}

	public void start() {
		handler.removeCallbacks(nextFrame);
		index = 0;
		nextFrame.run();
	}

	public void stop() {
		stop(true);
	}

	/**
	 * Ends the sequence; with showBase it shows the base image if one is set, else the frame on
	 * screen stays.
	 */
	public void stop(boolean showBase) {
		handler.removeCallbacks(nextFrame);
		if (showBase && baseImg != 0)
			view.setImageResource(baseImg);
	}

	public void setInfinitive(boolean infinitive) {
		this.infinitive = infinitive;
	}

	public void setEndRunnable(Runnable endRunnable) {
		this.endRunnable = endRunnable;
	}

	public void setBaseImg(int baseImg) {
		this.baseImg = baseImg;
	}
}
