package com.telrelor.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Moves objects step by step, round and round, from the moment it is made. Each step slides
 * every object, over a few seconds, to the left (0), to the right (1) or back to its place in
 * the layout (2). At a step with an action the action runs and the mover waits there until
 * resumeCloud(step).
 */
public class ObjectMover {

	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int FRAME_MS = 40;
	private static final int FRAMES = 75;

	private ImageView[] objects;
	private int[] directions;
	private Runnable[] actions;
	private float distance;
	private float[] from;
	private float[] to;
	private int step;
	private int frame;
	private int waitingStep = -1;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			frame++;
			for (int i = 0; i < objects.length; i++)
				objects[i].setTranslationX(from[i] + (to[i] - from[i]) * frame / FRAMES);
			if (frame < FRAMES) {
				handler.postDelayed(this, FRAME_MS);
			} else if (actions[step] != null) {
				waitingStep = step;
				actions[step].run();
			} else {
				move((step + 1) % directions.length);
			}
		}
	};

	public ObjectMover(Context context, ImageView[] objects, int[] directions, Runnable[] actions) {
		this.objects = objects;
		this.directions = directions;
		this.actions = actions;
		distance = 60 * context.getResources().getDisplayMetrics().density;
		from = new float[objects.length];
		to = new float[objects.length];
		move(0);
	}

	private void move(int step) {
		this.step = step;
		frame = 0;
		for (int i = 0; i < objects.length; i++) {
			from[i] = objects[i].getTranslationX();
			to[i] = 0;
			if (directions[step] == LEFT)
				to[i] = from[i] - distance;
			else if (directions[step] == RIGHT)
				to[i] = from[i] + distance;
		}
		handler.postDelayed(nextFrame, FRAME_MS);
	}

	/**
	 * Goes on with the step after the given one, if the mover waits there.
	 */
	public void resumeCloud(int step) {
		if (waitingStep == step) {
			waitingStep = -1;
			move((step + 1) % directions.length);
		}
	}
}
