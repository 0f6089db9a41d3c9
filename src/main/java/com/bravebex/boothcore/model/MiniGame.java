/*
 * A plain holder for face points and an eye distance. The Points are stored exactly as passed in,
 * so changing one later also changes the MiniGame.
 */
package com.bravebex.boothcore.model;

import android.graphics.Point;

/**
 * The face points of the current photo, in the pixels of the start image.
 */
public class MiniGame {
	/**
	 * In the same pixels as the points. PlaceMarkersActivity uses it to set the chin's distance
	 * below the mouth.
	 */
	private int eyeDistance;
	private Point leftEye;
	private Point rightEye;
	private Point nose;
	private Point mouth;

	public int getEyeDistance() {
		return eyeDistance;
	}

	public void setEyeDistance(int eyeDistance) {
		this.eyeDistance = eyeDistance;
	}

	public Point getLeftEye() {
		return leftEye;
	}

	public void setLeftEye(Point leftEye) {
		this.leftEye = leftEye;
	}

	public Point getRightEye() {
		return rightEye;
	}

	public void setRightEye(Point rightEye) {
		this.rightEye = rightEye;
	}

	public void setNose(Point nose) {
		this.nose = nose;
	}

	public Point getMouth() {
		return mouth;
	}

	public void setMouth(Point mouth) {
		this.mouth = mouth;
	}
}
