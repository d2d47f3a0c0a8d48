/*
 * Builds the frame's matrix from a Camera rotation about the Y axis, with the angle moving
 * linearly between the two given degrees. The Camera is made in initialize, so applyTransformation
 * depends on the framework calling initialize first.
 */
package com.telrelor.memorygame.fragments;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through the given centre.
 */
public class Flip3DAnimation extends Animation {

	private float fromDegrees;
	private float toDegrees;
	private float centerX;
	private float centerY;
	private Camera camera;

	public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		// Linear in interpolatedTime: from -90 to 0 at time 0.5 gives -45 degrees.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the pivot to the origin before the rotation and back after it, so the turn is
		// about (centerX, centerY) and not the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
