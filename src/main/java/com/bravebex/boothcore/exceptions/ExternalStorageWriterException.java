/*
 * Thrown when an image or its folder cannot be written.
 */
package com.bravebex.boothcore.exceptions;

public class ExternalStorageWriterException extends Exception {

	public ExternalStorageWriterException(String message) {
		super(message);
	}
}
