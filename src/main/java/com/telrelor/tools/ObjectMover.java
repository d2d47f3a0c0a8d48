package com.telrelor.tools;

import android.content.Context;
import android.widget.ImageView;

/**
 * Moves objects step by step, round and round, from the moment it is made. Each step slides
 * every object to the left (0), to the right (1) or back to its place in the layout (2). At a
 * step with an action the action runs and the mover waits there until resumeCloud(step).
 */
public class ObjectMover {

	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int STEP_DURATION = 3000;

	private ImageView[] objects;
	private int[] directions;
	private Runnable[] actions;
	private float distance;
	private int waitingStep = -1;

	public ObjectMover(Context context, ImageView[] objects, int[] directions, Runnable[] actions) {
		this.objects = objects;
		this.directions = directions;
		this.actions = actions;
		distance = 60 * context.getResources().getDisplayMetrics().density;
		move(0);
	}

	private void move(final int step) {
		for (int i = 0; i < objects.length; i++) {
			float x = 0;
			if (directions[step] == LEFT)
				x = objects[i].getTranslationX() - distance;
			else if (directions[step] == RIGHT)
				x = objects[i].getTranslationX() + distance;
			objects[i].animate().translationX(x).setDuration(STEP_DURATION);
		}
		objects[0].animate().withEndAction(new Runnable() {
			@Override
			public void run() {
				if (actions[step] != null) {
					waitingStep = step;
					actions[step].run();
				} else {
					move((step + 1) % directions.length);
				}
			}
		});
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
