/*
 * A Size that ImageLoader.getImageSize fills from an image file's header.
 */
package com.bravebex.boothcore.utils;

/**
 * The pixel size of an image file, read without decoding its pixels.
 */
public class ImageSize extends Size {

	public ImageSize(int width, int height) {
		super(width, height);
	}
}
