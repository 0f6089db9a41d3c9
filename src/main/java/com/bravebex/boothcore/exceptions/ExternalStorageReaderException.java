/*
 * Thrown when an image file cannot be read or decoded.
 */
package com.bravebex.boothcore.exceptions;

public class ExternalStorageReaderException extends Exception {

	public ExternalStorageReaderException(String message) {
		super(message);
	}
}
