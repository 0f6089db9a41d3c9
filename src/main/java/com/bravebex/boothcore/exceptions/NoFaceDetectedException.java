/*
 * Thrown when the face detector finds no face in a photo.
 */
package com.bravebex.boothcore.exceptions;

public class NoFaceDetectedException extends Exception {

	public NoFaceDetectedException(String message) {
		super(message);
	}
}
